/*
 * Carries a user id, project id and role as nullable strings that Gson maps from snake_case JSON
 * keys.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateUserListModel {

    @SerializedName("user_id")
    @Expose
    var user_id: String ?= null

    @SerializedName("project_id")
    @Expose
    var project_id: String ?= null

    @SerializedName("role")
    @Expose
    var role: String ?= null
}
