/*
 * Gson model holding only a currency code, read from the "code" key.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CurrencyModel {

    @SerializedName("code")
    @Expose
    var code: String? = null
}
