/*
 * Gson-mapped image record tied to an item and a request, with a URL, flags and timestamps.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImageList {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("item_id")
    @Expose
    var item_id: String? = null

    @SerializedName("request_id")
    @Expose
    var requestId: String? = null

    @SerializedName("image_url")
    @Expose
    var imageUrl: String? = null

    @SerializedName("show")
    @Expose
    var show: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null


    /**
     * The defaults "0", "-1" and "" stay in place when their keys are absent, since the no-arg
     * constructor runs these initializers.
     */
    @SerializedName("deleteornot")
    @Expose
    var deleted = "0"

    /**
     * The property source reads the key "newimgsource", while the JSON key "source" lands in
     * source1.
     */
    @SerializedName("newimgsource")
    @Expose
    var source = "-1"

    @SerializedName("source")
    @Expose
    var source1 = ""
}
