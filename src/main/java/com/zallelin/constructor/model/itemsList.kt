/*
 * Describes one request line item as Gson fills it from JSON: name, unit of measure, quantity,
 * amounts, discount, GST and warranty details, link fields, status and attached images. Apart from
 * requestId, id and imageList, the fields are non-null strings that default to "", so numbers such
 * as qty or discount stay text.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class itemsList {

    @SerializedName("request_id")
    @Expose
    var requestId: String ?= null

    /**
     * A missing key leaves "", but an explicit JSON null is written in by reflection, so these
     * fields can still hold null at runtime.
     */
    @SerializedName("item_name")
    @Expose
    var itemName: String  = ""

    @SerializedName("uom")
    @Expose
    var uom: String  = ""

    @SerializedName("uom_description")
    @Expose
    var uom_description: String  = ""

    @SerializedName("qty")
    @Expose
    var quantity: String  = ""

    @SerializedName("id")
    @Expose
    var id: Int ?= null

    /**
     * The estimated_amount key lands here, while the separate "price" key fills
     * price_from_get_quotation_data further down.
     */
    @SerializedName("estimated_amount")
    @Expose
    var price: String  = ""

    @SerializedName("comment")
    @Expose
    var comment: String  = ""

    @SerializedName("created_at")
    @Expose
    var createdAt: String  = ""

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String  = ""

    @SerializedName("check")
    @Expose
    var check: String  = ""

    /**
     * Stays null, not an empty list, when "images" is absent.
     */
    @SerializedName("images")
    @Expose
    var imageList: ArrayList<ImageList> ?= null

    @SerializedName("link")
    @Expose
    var link: String  = ""

    @SerializedName("link_item_id")
    @Expose
    var link_item_id: String  = ""

    @SerializedName("status")
    @Expose
    var status: String  = ""

    @SerializedName("Company_ID")
    @Expose
    var company_ID: String  = ""

    @SerializedName("link_item")
    @Expose
    var link_item: String  = ""

    @SerializedName("price_before_discount")
    @Expose
    var price_before_discount: String  = ""

    @SerializedName("discount")
    @Expose
    var discount: String  = ""

    @SerializedName("unit")
    @Expose
    var unit: String  = ""

    @SerializedName("price_before_gst")
    @Expose
    var price_before_gst: String  = ""

    @SerializedName("warranty")
    @Expose
    var warranty: String  = ""

    @SerializedName("variation")
    @Expose
    var variation: String  = ""

    @SerializedName("lead_time")
    @Expose
    var lead_time: String  = ""

    @SerializedName("actual_item_name")
    @Expose
    var actual_item_name: String  = ""

    /**
     * price_b_discount and price_before_discount read two different JSON keys.
     */
    @SerializedName("price_b_discount")
    @Expose
    var price_b_discount: String  = ""

    @SerializedName("price")
    @Expose
    var price_from_get_quotation_data: String  = ""
}
