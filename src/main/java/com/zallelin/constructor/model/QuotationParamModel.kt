/*
 * Gathers currency, unit-of-measure and vendor lists plus status and company name into one
 * Gson-decoded object. The key is spelled currencys and must stay so to match the payload.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class QuotationParamModel {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("company_name")
    @Expose
    var company_name: String? = null

    @SerializedName("currencys")
    @Expose
    var currencys: ArrayList<CurrencyModel>? = null

    @SerializedName("uoms")
    @Expose
    var uoms: ArrayList<uomsModel>? = null

    @SerializedName("vendors")
    @Expose
    var vendors: ArrayList<VendorModel>? = null
}
