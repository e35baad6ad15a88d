/*
 * Holds one purchase-order line item decoded by Gson and nested in POListModel.items. Each
 * property maps a lowercase key, except Company_ID, whose capitalised key must stay as written
 * because Gson matches keys by exact case.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class POitemModel {

    @SerializedName("Company_ID")
    @Expose
    var company_ID: String? = null

    @SerializedName("created_at")
    @Expose
    var created_at: String? = null

    @SerializedName("created_by")
    @Expose
    var created_by: String? = null

    @SerializedName("discount_value")
    @Expose
    var discount_value: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("item_description")
    @Expose
    var item_description: String? = null

    @SerializedName("item_description2")
    @Expose
    var item_description2: String? = null

    @SerializedName("item_id")
    @Expose
    var item_id: String? = null

    @SerializedName("item_no")
    @Expose
    var item_no: String? = null

    @SerializedName("link_item_id")
    @Expose
    var link_item_id: String? = null

    @SerializedName("po_id")
    @Expose
    var po_id: String? = null

    /**
     * qty, unit_cost, unit_price and total are all Strings, stored exactly as the server sends
     * them. Checking that qty "2" times unit_price "5.00" gives a total of "10.00" means parsing
     * the values in the caller.
     */
    @SerializedName("qty")
    @Expose
    var qty: String? = null

    @SerializedName("request_id")
    @Expose
    var request_id: String? = null

    @SerializedName("total")
    @Expose
    var total: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("unit_cost")
    @Expose
    var unit_cost: String? = null

    @SerializedName("unit_price")
    @Expose
    var unit_price: String? = null

    @SerializedName("uom")
    @Expose
    var uom: String? = null

    @SerializedName("updated_at")
    @Expose
    var updated_at: String? = null

}
