/*
 * Maps one employee record from capitalised JSON keys such as Employee_Id, User_Name and Token
 * onto nullable string properties whose Kotlin names keep mixed casing.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserListModel {

    @SerializedName("Employee_Id")
    @Expose
    var employee_Id: String ?= null

    @SerializedName("Employee_Name")
    @Expose
    var employee_Name: String ?= null

    @SerializedName("User_Name")
    @Expose
    var user_Name: String ?= null

    @SerializedName("Password")
    @Expose
    var Password: String ?= null

    @SerializedName("Last_Resigned_Date")
    @Expose
    var Last_Resigned_Date: String ?= null

    /**
     * Active_Bit and Admin are typed as String, not Boolean, so they hold whatever text the JSON
     * carried.
     */
    @SerializedName("Active_Bit")
    @Expose
    var Active_Bit: String ?= null

    @SerializedName("Admin")
    @Expose
    var admin: String ?= null

    @SerializedName("Token")
    @Expose
    var Token: String ?= null
}
