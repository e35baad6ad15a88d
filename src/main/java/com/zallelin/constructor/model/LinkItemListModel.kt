/*
 * Gson model for one catalogue item offered in the link dialog; every field is a nullable string.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LinkItemListModel {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("code")
    @Expose
    var code: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("name2")
    @Expose
    var name2: String? = null

    @SerializedName("unit")
    @Expose
    var unit: String? = null

    @SerializedName("uom")
    @Expose
    var uom: String? = null

    @SerializedName("company_name")
    @Expose
    var company_name: String? = null

    /**
     * Kept as the text of the "is_checked" key; Gson does not turn it into a Boolean here.
     */
    @SerializedName("is_checked")
    @Expose
    var is_checked: String? = null
}
