/*
 * Gson-mapped holder for a date string, a timezone type code and a timezone name.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatTime {

    @SerializedName("date")
    @Expose
    var date: String? = null

    @SerializedName("timezone_type")
    @Expose
    var timezoneType: Int? = null

    @SerializedName("timezone")
    @Expose
    var timezone: String? = null

}
