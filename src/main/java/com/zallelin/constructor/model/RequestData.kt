/*
 * Holds one Gson-deserialized payload of lookup lists (projects, departments, units of measure,
 * currencies, companies, locations) plus a status code; each field starts as null and stays null
 * when its JSON key is absent.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestData {

    @SerializedName("projects")
    @Expose
    var projects: ArrayList<Project>? = null

    @SerializedName("department")
    @Expose
    var department: ArrayList<DepartmentModel>? = null

    @SerializedName("uoms")
    @Expose
    var uoms: ArrayList<uomsModel>? = null

    @SerializedName("currency")
    @Expose
    var currency: ArrayList<CurrencyModel>? = null

    @SerializedName("company")
    @Expose
    var company: ArrayList<CompanyModel>? = null

    @SerializedName("locations")
    @Expose
    var locations: ArrayList<Location>? = null

    /**
     * The only scalar; as Int? it stays null rather than 0 when the key is missing.
     */
    @SerializedName("status")
    @Expose
    var status: Int ?= null
}
