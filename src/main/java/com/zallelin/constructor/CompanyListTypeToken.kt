/*
 * Gson type token that keeps ArrayList<CompanyModel>'s element type when deserializing.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.CompanyModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class CompanyListTypeToken : TypeToken<ArrayList<CompanyModel>>()
