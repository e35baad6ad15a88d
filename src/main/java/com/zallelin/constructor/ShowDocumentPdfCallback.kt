/*
 * Handles the reply to the PDF request made from GenerateDocument. For a successful HTTP reply,
 * both status "1" and any other status show the reply's msg in a popup. Confirming that popup
 * opens MainPage and finishes the screen. Non-2xx replies and transport failures show a fixed
 * error popup that goes back the same way. Parse errors are only logged, so in that case no popup
 * appears.
 */
package com.zallelin.constructor

import android.content.Intent
import android.util.Log
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.utils.MessagePopUp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Callback for the PDF request. `document` is the Context for the popup and the Intent.
 */
class ShowDocumentPdfCallback(private val document: GenerateDocument) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        if (response.isSuccessful) {
            Log.e(" === ", "api_document/ ==   response get")
            // Log the body in 1000-character chunks
            val str = response.body().toString()
            val maxLogSize = 1000
            // The loop runs length/1000 + 1 times, so a tail under 1000 chars is still logged. For
            // example, 1500 chars log as 0–1000 and 1000–1500, with end capped to the length.
            for (i in 0..str.length / maxLogSize) {
                val start = i * maxLogSize
                var end = (i + 1) * maxLogSize
                end = if (end > str.length) str.length else end
                Log.v("Response: ", str.substring(start, end))
            }
            var gson = Gson()
            try {

                // A null body throws on !!. That exception, like a JSON error or a missing status
                // or msg key, is caught below and only logged.
                val json = response.body()!!.toString()
                val jsonObj = JSONObject(json)
                // Status decides only which branch runs; both branches show msg with the same
                // return to MainPage.
                if (jsonObj.getString("status") == "1") {
                    var msg = jsonObj.getString("msg")
                    MessagePopUp(document, msg, object : ClickListener<Boolean> {
                        override fun onClick(item: Boolean) {
                            val intent = Intent(document, MainPage::class.java)
                            document.startActivity(intent)
                            document.finish()
                        }
                    }).show()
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
            // Turns a non-2xx Response into an HttpException so that onFailure's popup covers HTTP
            // errors too.
            onFailure(call, HttpException(response))
        }
    }

    /** A failed request shows a generic popup that, like the replies above, goes back to MainPage. */
    override fun onFailure(call: Call<String>, t: Throwable) {
        // The Throwable goes only to the log; the user sees fixed text instead of its message.
        Log.e("error123", t.toString())
        MessagePopUp(document, "Sorry, Some error occured please try again later!", object : ClickListener<Boolean> {
            override fun onClick(item: Boolean) {
                document.startActivity(Intent(document, MainPage::class.java))
                document.finish()
            }
        }).show()
    }
}
