/*
 * Gson model of one summary row of a request list. Unlike requestDetModel, project here is a plain
 * string rather than a nested object, and the items come under the singular key "item", so the two
 * models cannot read the same response. status and urgent are text, null when absent.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One row of the request lists (/api_all_request and the date filters).
 */
class requestList {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("request_no")
    @Expose
    var requestNo: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("project")
    @Expose
    var project: String? = null

    @SerializedName("creator")
    @Expose
    var creator: String? = null

    @SerializedName("created_by")
    @Expose
    var createdBy: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("expected_date")
    @Expose
    var expectedDate: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("urgent")
    @Expose
    var urgent: String? = null

    @SerializedName("item")
    @Expose
    var item: ArrayList<itemsList>? = null
}
