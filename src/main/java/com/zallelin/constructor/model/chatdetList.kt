/*
 * Gson model of one chat message. owner is text, so callers must compare it with the string "0"
 * rather than a number; image and chatdate are also raw strings, null when the JSON omits them.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One chat message; owner "0" means another user wrote it.
 */
class chatdetList {

    @SerializedName("owner")
    @Expose
    var owner: String? = null

    @SerializedName("employeeName")
    @Expose
    var employeeName: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("chatdate")
    @Expose
    var chatdate: String? = null
}
