/*
 * Gson model of the header shown above a chat. project and location are single nested objects, so
 * Gson expects JSON objects for them here, while requestDetModel reads location as an array. There
 * is no id or status field, so those keys, if sent, are skipped during parsing.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request header shown above a chat (/api_request_chat "request").
 */
class requestModel {

    @SerializedName("request_no")
    @Expose
    var requestNo: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("remark")
    @Expose
    var remark: String? = null

    @SerializedName("expected_date")
    @Expose
    var expectedDate: String? = null

    @SerializedName("requestor")
    @Expose
    var requestor: String? = null

    @SerializedName("approver")
    @Expose
    var approver: String? = null

    @SerializedName("purchaser")
    @Expose
    var purchaser: String? = null

    @SerializedName("project")
    @Expose
    var project: Project? = null

    @SerializedName("location")
    @Expose
    var location: Location? = null
}
