/*
 * Keeps the full ArrayList<EmployeeListModel> type so Gson can deserialize a JSON array into that
 * list.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.EmployeeListModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

internal class AssignedEmployeeEmpListTypeToken : TypeToken<ArrayList<EmployeeListModel>>()
