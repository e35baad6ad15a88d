/*
 * Gson model where each field stays null when its key is absent; the lists reuse the item and
 * image models.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Saved quote-document fields of a request (/api_document_data "document_data").
 */
class DocumentDataModel {

    @SerializedName("contact_name")
    @Expose
    var contact_name: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("phone")
    @Expose
    var phone: String? = null

    @SerializedName("fax")
    @Expose
    var fax: String? = null

    @SerializedName("items")
    @Expose
    var items: ArrayList<itemsList>? = null

    @SerializedName("images")
    @Expose
    var images: ArrayList<ImageList>? = null
}
