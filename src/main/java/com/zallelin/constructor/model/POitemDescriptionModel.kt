/*
 * Gson model of an item description; unit_price arrives and stays as text, so callers must parse
 * it before any arithmetic.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class POitemDescriptionModel {

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("code")
    @Expose
    var code: String? = null

    @SerializedName("unit_price")
    @Expose
    var unit_price: String? = null
}
