/*
 * Gson model of a vendor record, every value kept as a nullable string exactly as received. Its
 * second address line is read from the key address_2, while Location reads address2, so the two
 * models cannot share one JSON shape.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VendorModel {

    @SerializedName("no")
    @Expose
    var no: String? = null

    @SerializedName("vendor_code")
    @Expose
    var vendor_code: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("gst")
    @Expose
    var gst: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("address_2")
    @Expose
    var address_2: String? = null

    @SerializedName("postal_code")
    @Expose
    var postal_code: String? = null

    @SerializedName("contact")
    @Expose
    var contact: String? = null
}
