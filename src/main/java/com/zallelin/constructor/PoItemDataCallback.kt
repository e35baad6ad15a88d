/*
 * Takes the reply to the item-name request made by PoItemDataTask. On an HTTP success whose JSON
 * status is "1", the response array is parsed into the static POForm.itemDescriptionList. The item
 * names are then wrapped in an AddPrjLocAdapter, and that adapter and an
 * ItemDescriptionClickListener are put on the description list view. The list view, adapter ref
 * and form are all reached through task.clickListener, so its Refs must already hold their views
 * when the reply arrives.
 */
package com.zallelin.constructor

import android.util.Log
import android.widget.AdapterView
import android.widget.ListView
import com.zallelin.constructor.adapter.AddPrjLocAdapter
import com.zallelin.constructor.model.POitemDescriptionModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for the item-name lookup. It fills the description list and makes a tap copy
 * the chosen name and unit price into the item fields.
 */
class PoItemDataCallback(val task: PoItemDataTask) : Callback<JsonObject> {

    /**
     * A failed request does nothing, so the list keeps whatever it showed before.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // Replies with an HTTP error code are ignored, just like network failures.
        if (response.isSuccessful) {
            // A null body becomes the text "null", which the JSON parse below rejects and logs.
            var str_Response = response.body().toString()
            // At this point you got your complex JSOn Response.

            var json = str_Response
            // Splits the log into 1000-character chunks. A 2500-character body logs 0–1000,
            // 1000–2000 and 2000–2500.
            val maxLogSize = 1000
            // Log the body in chunks so long responses are not truncated
            for (i in 0..json.length / maxLogSize) {
                // When the length is an exact multiple, e.g. 2000, the last pass logs an empty
                // chunk from 2000 to 2000.
                val start = i * maxLogSize
                var end = (i + 1) * maxLogSize
                end = if (end > json.length) json.length else end
                Log.v("Response: ", json.substring(start, end))
            }

            try {

                // Shadows the Response parameter; from here on, response is the body text.
                val response = response.body().toString()

                val gson = Gson()
                try {
                    val json = JSONObject(response)

                            // getString throws when "status" is missing, sending control to the
                            // catch below.
                            val status = json.getString("status")

                            // Status is compared as the string "1". Any other value leaves the
                            // list and adapter unchanged.
                            if (status == "1") {
                                val itemDescription = json.getJSONArray("response")
                                val listType = object : TypeToken<ArrayList<POitemDescriptionModel>>() {

                                }.type
                                 // Replaces the shared static list on POForm, not a copy local to
                                 // this dialog.
                                 POForm.itemDescriptionList = gson.fromJson(itemDescription.toString(), listType)

                                // A null or empty result keeps the previous adapter and click
                                // handler.
                                if (POForm.itemDescriptionList != null && !POForm.itemDescriptionList.isEmpty()) {
                                    task.clickListener.description_listview.element.visibility = ListView.VISIBLE
                                    // Names only, in the same order as itemDescriptionList, so row
                                    // k of the adapter matches entry k.
                                    val lv = ArrayList<String>()

                                    for (k in 0 until POForm.itemDescriptionList.size) {
                                        // toString gives "null" for a missing name instead of
                                        // failing.
                                        lv.add(POForm.itemDescriptionList[k].name.toString())
                                    }

                                    // Kept in the shared ref as well as set on the view, so other
                                    // holders of the ref see the new adapter.
                                    task.clickListener.descriptionAdapter.element = AddPrjLocAdapter(task.clickListener.form, lv)
                                    task.clickListener.description_listview.element.adapter = task.clickListener.descriptionAdapter.element
                                    task.clickListener.description_listview.element.onItemClickListener = ItemDescriptionClickListener(this)
                                }
                            }


                } catch (ex: Exception) {
                    // A malformed body, or a missing "status" or "response" key, is only logged.
                    Log.e("error1ccc", ex.toString())
                }
            } catch (e: Exception) {
                // Covers the steps before the inner try, since the inner catch already takes every
                // Exception raised while parsing.
                Log.e("error11ccc", e.toString())
            }
        }
    }
}
