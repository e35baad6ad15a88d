/*
 * Gson type token for ArrayList<PurchaserModel>, keeping the element type at runtime.
 */
package com.zallelin.constructor.fragment

import com.zallelin.constructor.model.PurchaserModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class POFragmentPurchaserListType : TypeToken<ArrayList<PurchaserModel>>()
