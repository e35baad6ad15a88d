/*
 * Holds one project row from JSON with capitalised keys: id, name, code, location id, NAV location
 * code, description, department id and active flag, all as nullable strings.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class projectList {

    @SerializedName("Project_Id")
    @Expose
    var project_Id: String?= null

    @SerializedName("Project_Name")
    @Expose
    var project_name: String?= null

    @SerializedName("Project_Code")
    @Expose
    var project_code: String?= null

    @SerializedName("Location_Id")
    @Expose
    var Location_Id: String?= null

    @SerializedName("NAV_Location_Code")
    @Expose
    var NAV_Location_Code: String?= null

    @SerializedName("Description")
    @Expose
    var description: String?= null

    @SerializedName("Department_Id")
    @Expose
    var department_Id: String?= null

    /**
     * A string rather than a Boolean, so it keeps whatever text the JSON sent.
     */
    @SerializedName("Active_Bit")
    @Expose
    var Active_Bit: String?= null
}
