/*
 * Gson-mapped department entry whose id and name come from uppercase JSON keys.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DepartmentModel {

    @SerializedName("DPRTMNT_ID")
    @Expose
    var dPRTMNT_ID: String? = null

    @SerializedName("DPRTMNT_NM")
    @Expose
    var dPRTMNT_NM: String? = null

}
