/*
 * Captures ArrayList<PurchaserModel> as a runtime type for Gson list deserialization.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.PurchaserModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

internal class PurchaserListTypeToken: TypeToken<ArrayList<PurchaserModel>>()
