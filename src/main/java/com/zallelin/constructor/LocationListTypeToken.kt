/*
 * Captures ArrayList<Location> as a runtime type for Gson list deserialization.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.Location
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

internal class LocationListTypeToken: TypeToken<ArrayList<Location>>()
