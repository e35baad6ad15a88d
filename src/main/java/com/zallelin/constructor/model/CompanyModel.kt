/*
 * Gson-mapped company record holding an id and a name, both null when their keys are absent.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompanyModel {

    @SerializedName("Company_Id")
    @Expose
    var company_Id: Int? = null

    @SerializedName("Company_Name")
    @Expose
    var company_Name: String? = null

}
