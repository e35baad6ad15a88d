/*
 * Wraps the list of purchase orders under key "po" together with three plain strings. A null po
 * means the key was absent, not that the list is empty.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class POresponseModel {

    @SerializedName("po_submitter")
    @Expose
    var po_submitter: String? = null

    @SerializedName("po")
    @Expose
    var po:ArrayList<POListModel>?=null

    @SerializedName("po_approver")
    @Expose
    var po_approver: String? = null

   @SerializedName("purchaser") @Expose var purchaser: String? = null
}
