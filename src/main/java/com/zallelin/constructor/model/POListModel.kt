/*
 * Holds one purchase order decoded from JSON by Gson. Each property is bound to a JSON key through
 * @SerializedName, so the Kotlin name can change freely but the annotation string must match the
 * payload key exactly, including case. Every property is a nullable String or list that defaults
 * to null. That gives the class a no-argument constructor, and any key missing from the payload
 * leaves its property null. Line items and log entries nest as lists of POitemModel and LogsModel,
 * and the whole object is one element of POresponseModel's po list.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class POListModel {

    /**
     * po_no and nav_po_no are separate keys filled independently, so one can be set while the
     * other is null.
     */
    @SerializedName("po_no")
    @Expose
    var po_no: String? = null
    @SerializedName("po_date")
    @Expose
    var po_date: String? = null
    @SerializedName("company_name")
    @Expose
    var company_name: String? = null
    @SerializedName("vendor_no")
    @Expose
    var vendor_no: String? = null
    @SerializedName("vendor_name")
    @Expose
    var vendor_name: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("updated_at")
    @Expose
    var updated_at: String? = null

    @SerializedName("nav_po_no")
    @Expose
    var nav_po_no: String? = null

    @SerializedName("due_date")
    @Expose
    var due_date: String? = null

    @SerializedName("posting_date")
    @Expose
    var posting_date: String? = null

    @SerializedName("project_code")
    @Expose
    var project_code: String? = null

    @SerializedName("project")
    @Expose
    var project: String? = null

    @SerializedName("location_code")
    @Expose
    var location_code: String? = null

    @SerializedName("purchaser_code")
    @Expose
    var purchaser_code: String? = null

    @SerializedName("purchaser")
    @Expose
    var purchaser: String? = null

    @SerializedName("previous_status")
    @Expose
    var previous_status: String? = null

    /**
     * The *_btn properties through submit_btn are held as String, not Boolean, so callers must
     * compare the text themselves to decide what a value means.
     */
    @SerializedName("approve_btn")
    @Expose
    var approve_btn: String? = null

    @SerializedName("reject_btn")
    @Expose
    var reject_btn: String? = null

    @SerializedName("cancel_btn")
    @Expose
    var cancel_btn: String? = null

    @SerializedName("clone_btn")
    @Expose
    var clone_btn: String? = null

    @SerializedName("edit_btn")
    @Expose
    var edit_btn: String? = null

    @SerializedName("cancel_appr_reject_btn")
    @Expose
    var cancel_appr_reject_btn: String? = null

    @SerializedName("submit_btn")
    @Expose
    var submit_btn: String? = null

    /**
     * The JSON key is spelled acess_level and the property name matches it. Changing the
     * annotation string stops this field from being filled.
     */
    @SerializedName("acess_level")
    @Expose
    var acess_level: String? = null

    @SerializedName("po_submitter")
    @Expose
    var po_submitter: String? = null

    @SerializedName("po_approver")
    @Expose
    var po_approver: String? = null


    @SerializedName("vendor_contact_no")
    @Expose
    var vendor_contact_no: String? = null

    @SerializedName("vendor_address_1")
    @Expose
    var vendor_address_1: String? = null

    @SerializedName("vendor_address_2")
    @Expose
    var vendor_address_2: String? = null

    @SerializedName("vendor_invoice_no")
    @Expose
    var vendor_invoice_no: String? = null

    @SerializedName("vendor_postal_code")
    @Expose
    var vendor_postal_code: String? = null

    @SerializedName("vendor_city")
    @Expose
    var vendor_city: String? = null

    @SerializedName("ship_to_name")
    @Expose
    var ship_to_name: String? = null

    @SerializedName("ship_to_contact")
    @Expose
    var ship_to_contact: String? = null

    @SerializedName("ship_to_address")
    @Expose
    var ship_to_address: String? = null

    @SerializedName("ship_to_address_2")
    @Expose
    var ship_to_address_2: String? = null

    @SerializedName("ship_to_postal_code")
    @Expose
    var ship_to_postal_code: String? = null

    @SerializedName("ship_to_city")
    @Expose
    var ship_to_city: String? = null

    /**
     * The money and percentage fields through total_incl_vat are Strings. Arithmetic needs parsing
     * first, for example "12.50".toBigDecimal(), and the caller must handle a null or non-numeric
     * value.
     */
    @SerializedName("gst")
    @Expose
    var gst: String? = null

    @SerializedName("inv_discount_percentage")
    @Expose
    var inv_discount_percentage: String? = null

    @SerializedName("inv_discount_amount")
    @Expose
    var inv_discount_amount: String? = null

    @SerializedName("total_excl_vat")
    @Expose
    var total_excl_vat: String? = null

    @SerializedName("total_vat")
    @Expose
    var total_vat: String? = null

    @SerializedName("total_incl_vat")
    @Expose
    var total_incl_vat: String? = null

    @SerializedName("currency_code")
    @Expose
    var currency_code: String? = null

    @SerializedName("vat_bus_posting_group")
    @Expose
    var vat_bus_posting_group: String? = null

    @SerializedName("created_at")
    @Expose
    var created_at: String? = null

    @SerializedName("created_by")
    @Expose
    var created_by: String? = null


    @SerializedName("id")
    @Expose
    var id: String? = null

    /**
     * items is null, not empty, when the payload omits the key, so iterate with a null check. An
     * empty JSON array gives an empty list.
     */
    @SerializedName("items")
    @Expose
    var items: ArrayList<POitemModel>? = null

    /**
     * logs follows the same rule: a missing key means null, and [] means an empty list.
     */
    @SerializedName("logs")
    @Expose
    var logs: ArrayList<LogsModel>? = null

    @SerializedName("note")
    @Expose
    var note: String? = null

    @SerializedName("company")
    @Expose
    var company: String? = null



}
