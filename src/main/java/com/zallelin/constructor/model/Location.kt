/*
 * Gson model of one location record: each property is filled from the JSON key in its
 * @SerializedName and stays null when that key is absent. The three read-only aliases are computed
 * on every read, so assigning code or name changes them too.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A location (ship-to address). Some callers name code and name locationId/locationCode and
 * locationName; those read the same two fields.
 */
class Location {

    @SerializedName("code")
    @Expose
    var code: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("address2")
    @Expose
    var address2: String? = null

    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("contact")
    @Expose
    var contact: String? = null

    @SerializedName("postal_code")
    @Expose
    var postal_code: String? = null

    val locationId get() = code
    val locationCode get() = code
    val locationName get() = name
}
