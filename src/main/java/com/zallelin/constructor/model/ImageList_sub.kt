/*
 * Reduced Gson image mapping: item id, URL, show flag and source, all nullable.
 */
package com.zallelin.constructor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImageList_sub {

    @SerializedName("item_id")
    @Expose
    var item_id: String? = null

    @SerializedName("image_url")
    @Expose
    var imageUrl: String? = null

    @SerializedName("show")
    @Expose
    var show: String? = null

    /**
     * Unlike ImageList, here the key "source" maps to the property named source.
     */
    @SerializedName("source")
    @Expose
    var source: String? = null
}
