/*
 * Gson type token for ArrayList<CompanyModel>, keeping the element type at runtime.
 */
package com.zallelin.constructor.fragment

import com.zallelin.constructor.model.CompanyModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class POFragmentCompanyListType : TypeToken<ArrayList<CompanyModel>>()
