/*
 * Keeps the ArrayList<VendorModel> element type, which is erased at runtime, available to Gson.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.VendorModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class VendorListType : TypeToken<ArrayList<VendorModel>>()
