/*
 * Gson model of one log entry: the actor's name, the action text and the creation time, each kept
 * as a nullable string.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LogsModel {

    @SerializedName("Employee_Name")
    @Expose
    var employee_Name: String? = null

    @SerializedName("action")
    @Expose
    var action: String? = null

    @SerializedName("created_at")
    @Expose
    var created_at: String? = null
}
