/*
 * Captures ArrayList<uomsModel> as a runtime type for Gson list deserialization.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.uomsModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

internal class UomListTypeToken: TypeToken<ArrayList<uomsModel>>()
