/*
 * Gson type token for ArrayList<VendorModel>, keeping the element type at runtime.
 */
package com.zallelin.constructor.fragment

import com.zallelin.constructor.model.VendorModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class POFragmentVendorListType : TypeToken<ArrayList<VendorModel>>()
