/*
 * Gson model for one employee row. Every value is a string or null, including the limit fields.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A user assigned to a project; access holds six "1"/"0" role flags.
 */
class EmployeeListModel {

    @SerializedName("user_id")
    @Expose
    var user_id: String? = null

    @SerializedName("Employee_Name")
    @Expose
    var employee_Name: String? = null

    @SerializedName("User_Name")
    @Expose
    var user_Name: String? = null

    @SerializedName("Admin")
    @Expose
    var admin: String? = null

    /**
     * A single string; it is not split into separate flags here.
     */
    @SerializedName("access")
    @Expose
    var access: String? = null

    /**
     * limit and limit_amount are strings, so any numeric use needs conversion by the reader.
     */
    @SerializedName("limit")
    @Expose
    var limit: String? = null

    @SerializedName("limit_amount")
    @Expose
    var limit_amount: String? = null
}
