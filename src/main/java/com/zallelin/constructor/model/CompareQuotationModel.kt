/*
 * Gson wrapper pairing a link id with the list of quotation rows to compare.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompareQuotationModel {

    @SerializedName("link_id")
    @Expose
    var link_id: String? = null


    @SerializedName("quotation")
    @Expose
    var quotation: ArrayList<CompareQuotationListModel>? = null
}
