/*
 * Handles the reply to the document-generation request sent from GenerateDocument. A successful
 * HTTP reply is logged in chunks and then parsed as JSON. Status "1" opens WebviewActivity with
 * the screen's mRequest_id. Any other status shows the reply's msg in a popup whose click opens
 * MainPage and finishes the screen. Non-2xx replies and transport errors both end in the same long
 * error toast.
 */
package com.zallelin.constructor

import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.utils.MessagePopUp
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class GenerateDocumentCallback(private val document: GenerateDocument) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (response.isSuccessful) {
            Log.e(" === ", "callAPI_generate_document ==   response get")
            // Log the body in 1000-character chunks
            val str = response.body().toString()
            val maxLogSize = 1000
            // The loop runs length/1000 + 1 times, so a shorter tail still gets logged. For
            // example, 2500 chars log as 0–1000, 1000–2000 and 2000–2500, with end capped to the
            // length. Exactly 2000 chars log an empty last chunk.
            for (i in 0..str.length / maxLogSize) {
                val start = i * maxLogSize
                var end = (i + 1) * maxLogSize
                end = if (end > str.length) str.length else end
                Log.v("Response: ", str.substring(start, end))
            }
            var gson = Gson()
            try {

                // A null body, a body that is not a JSON object, or a missing status or msg key
                // throws here. The exception is only logged, and the screen stays as it is.
                val json = response.body()!!.toString()
                val jsonObj = JSONObject(json)
                if (jsonObj.getString("status") == "1") {
                    val intent = Intent(document, WebviewActivity::class.java)
                    intent.putExtra("from", "GenerateDocument")
                    intent.putExtra("request_id", document.mRequest_id)
                    document.startActivity(intent)
                } else {
                    var msg = jsonObj.getString("msg")
                    MessagePopUp(document, msg, object : ClickListener<Boolean> {
                        override fun onClick(item: Boolean) {
                            val intent = Intent(document, MainPage::class.java)
                            document.startActivity(intent)
                            document.finish()
                        }
                    }).show()
                }
            } catch (e: Exception) {
                Log.e("error1", e.toString())
            }
        } else {
            // Wraps the failed Response in HttpException so that HTTP errors reach the same toast
            // as network failures.
            onFailure(call, HttpException(response))
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Toast.makeText(
            document,
            "Sorry, Some error occurred please try again later..1", Toast.LENGTH_LONG
        ).show()
    }
}
