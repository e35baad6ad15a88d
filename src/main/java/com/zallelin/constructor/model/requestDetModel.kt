/*
 * Gson model of a full request: flat header fields as nullable strings, then nested objects and
 * lists that Gson builds from the other model classes. Some identifiers come twice, as a flat id
 * (projectId, locationId) and as nested data (project, location), and nothing here checks that the
 * two agree. Every list stays null, not empty, when its key is missing, so callers must null-check
 * before iterating.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A request with its items (/api_request_data). createdBy is the creator's user id, creator the name.
 */
class requestDetModel {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("request_no")
    @Expose
    var requestNo: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("remark")
    @Expose
    var remark: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("urgent")
    @Expose
    var urgent: String? = null

    @SerializedName("requestor")
    @Expose
    var requestor: String? = null

    @SerializedName("approver")
    @Expose
    var approver: String? = null

    @SerializedName("purchaser")
    @Expose
    var purchaser: String? = null

    @SerializedName("submitter")
    @Expose
    var submitter: String? = null

    @SerializedName("creator")
    @Expose
    var creator: String? = null

    /**
     * Stores the id, while creator stores the name; compare ids with this field, not with creator.
     */
    @SerializedName("created_by")
    @Expose
    var createdBy: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("expected_date")
    @Expose
    var expectedDate: String? = null

    @SerializedName("project_id")
    @Expose
    var projectId: String? = null

    @SerializedName("project_code")
    @Expose
    var project_code: String? = null

    @SerializedName("company_id")
    @Expose
    var company_id: String? = null

    @SerializedName("location_id")
    @Expose
    var locationId: String? = null

    @SerializedName("location_name")
    @Expose
    var location_name: String? = null

    @SerializedName("project")
    @Expose
    var project: projectList? = null

    /**
     * Declared as a list, unlike requestModel.location, so Gson expects a JSON array under this
     * key and fails on a single object.
     */
    @SerializedName("location")
    @Expose
    var location: ArrayList<Location>? = null

    @SerializedName("uom")
    @Expose
    var uom: ArrayList<uomsModel>? = null

    @SerializedName("items")
    @Expose
    var items: ArrayList<itemsList>? = null

    @SerializedName("logs")
    @Expose
    var logs: ArrayList<LogsModel>? = null
}
