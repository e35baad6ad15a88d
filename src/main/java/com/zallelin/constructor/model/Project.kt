/*
 * Describes one project decoded by Gson, with nested location and uom lists. Several JSON keys
 * differ from their Kotlin names, such as Project_Code mapping to projectCode and Description to
 * description. The annotation, not the property name, decides which key fills each field.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Project {

    @SerializedName("Active_Bit")
    @Expose
    var Active_Bit: String? = null

    @SerializedName("Company_ID")
    @Expose
    var Company_ID: String? = null

    @SerializedName("Completion_Date")
    @Expose
    var Completion_Date: String? = null

    @SerializedName("Department_Id")
    @Expose
    var Department_Id: String? = null

    @SerializedName("Description")
    @Expose
    var description: String? = null

    @SerializedName("Location_Id")
    @Expose
    var Location_Id: String? = null

    @SerializedName("NAV_Location_Code")
    @Expose
    var NAV_Location_Code: String? = null

    @SerializedName("expected_date")
    @Expose
    var expected_date: String? = null

    @SerializedName("Project_Code")
    @Expose
    var projectCode: String? = null

    @SerializedName("Project_Id")
    @Expose
    var projectId: String? = null

    @SerializedName("Project_Name")
    @Expose
    var projectName: String? = null

    /**
     * location and uom stay null when their keys are missing, so check for null before iterating
     * them.
     */
    @SerializedName("location")
    @Expose
    var location:ArrayList<Location>?= null

    @SerializedName("uom")
    @Expose
    var uom:ArrayList<uomsModel>?= null

}
