/*
 * Gson type token that keeps ArrayList<DepartmentModel>'s element type when deserializing.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.DepartmentModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class DepartmentListTypeToken : TypeToken<ArrayList<DepartmentModel>>()
