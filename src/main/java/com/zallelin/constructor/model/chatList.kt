/*
 * Holds one chat entry from JSON: message text, numeric id, title, creation time, and the project
 * and request it refers to.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class chatList {

    @SerializedName("message")
    @Expose
    var message: String ?= null

    @SerializedName("id")
    @Expose
    var id: Int ?= null

    @SerializedName("title")
    @Expose
    var title: String ?= null

    /**
     * The created_at value is kept as its raw string; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    var chatTime: String ?= null

    @SerializedName("project_id")
    @Expose
    var projectId: String ?= null

    @SerializedName("request_id")
    @Expose
    var request_id: String ?= null

    @SerializedName("request_no")
    @Expose
    var requestNo: String ?= null
}
