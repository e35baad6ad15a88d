/*
 * Captures ArrayList<CurrencyModel> as a runtime type for Gson list deserialization.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.CurrencyModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

internal class CurrencyListTypeToken: TypeToken<ArrayList<CurrencyModel>>()
