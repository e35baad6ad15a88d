/*
 * Gson-mapped row of a quotation comparison, read from the JSON keys named in each SerializedName
 * annotation. Every scalar arrives as a nullable String, including prices, quantities, totals and
 * discounts, so any arithmetic must parse the text first. CompareQuotationModel holds a list of
 * these rows under its "quotation" key. Each row may also carry its own nested item list in
 * item_data.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompareQuotationListModel {

    @SerializedName("company_name")
    @Expose
    var company_name: String? = null
    @SerializedName("comment")
    @Expose
    var comment: String? = null
    @SerializedName("currency")
    @Expose
    var currency: String? = null
    @SerializedName("date")
    @Expose
    var date: String? = null
    @SerializedName("deleted_at")
    @Expose
    var deleted_at: String? = null
    @SerializedName("delivery")
    @Expose
    var delivery: String? = null
    @SerializedName("delivery_price")
    @Expose
    var delivery_price: String? = null
    @SerializedName("discount")
    @Expose
    var discount: String? = null
    @SerializedName("gst")
    @Expose
    var gst: String? = null
    @SerializedName("item")
    @Expose
    var item: String? = null
    @SerializedName("item_name")
    @Expose
    var item_name: String? = null
    @SerializedName("lead_time")
    @Expose
    var lead_time: String? = null
    /**
     * price, price_b_discount, unit_price, sub_total and grand_total are all text, and a missing
     * key leaves null, so callers must guard before converting them.
     */
    @SerializedName("price")
    @Expose
    var price: String? = null
    @SerializedName("price_b_discount")
    @Expose
    var price_b_discount: String? = null
    @SerializedName("qty")
    @Expose
    var qty: String? = null
    @SerializedName("sub_total")
    @Expose
    var sub_total: String? = null
    @SerializedName("uom")
    @Expose
    var uom: String? = null
    @SerializedName("user_name")
    @Expose
    var user_name: String? = null
    @SerializedName("variation")
    @Expose
    var variation: String? = null
    @SerializedName("vendor")
    @Expose
    var vendor: String? = null
    @SerializedName("vendor_name")
    @Expose
    var vendor_name: String? = null
    @SerializedName("warranty")
    @Expose
    var warranty: String? = null
    @SerializedName("others")
    @Expose
    var others: String? = null
    @SerializedName("grand_total")
    @Expose
    var grand_total: String? = null
    @SerializedName("q_no")
    @Expose
    var q_no: String? = null
    @SerializedName("active")
    @Expose
    var active: String? = null


    @SerializedName("group_id")
    @Expose
    var group_id: String? = null

    @SerializedName("company")
    @Expose
    var company: String? = null

    /**
     * Quotation-level discount, kept apart from the per-line discount field above and also stored
     * as text.
     */
    @SerializedName("q_discount")
    @Expose
    var q_discount: String? = null

    @SerializedName("attachment")
    @Expose
    var attachment: String? = null

    @SerializedName("unit_price")
    @Expose
    var unit_price: String? = null


    @SerializedName("bg_color")
    @Expose
    var bg_color: String? = null

    /**
     * actual_item_name and project are non-null with empty-string defaults; because the class has
     * a no-arg constructor, Gson keeps these defaults when the key is missing.
     */
    @SerializedName("actual_item_name")
    @Expose
    var actual_item_name: String = ""

    @SerializedName("project")
    @Expose
    var project: String = ""

    /**
     * Nested itemsList entries parsed from "item_data"; the field stays null rather than empty
     * when the key is absent.
     */
    @Expose
    @SerializedName("item_data")
    var item_data: ArrayList<itemsList>? = null

}
