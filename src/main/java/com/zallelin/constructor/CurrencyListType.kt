/*
 * Subclassing TypeToken keeps the ArrayList<CurrencyModel> element type available to Gson.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.CurrencyModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class CurrencyListType: TypeToken<ArrayList<CurrencyModel>>()
