/*
 * Handles a Retrofit JsonObject reply on behalf of requestForm. For a successful HTTP reply, it
 * reads status and msg. Status "1" shows msg with a listener that moves to MainPage, and any other
 * status shows msg with a no-op listener. Non-2xx replies and transport failures show fixed error
 * messages. Each path that completes normally hides the static loading bar.
 */
package com.zallelin.constructor

import android.util.Log
import android.view.View

import com.zallelin.constructor.utils.MessagePopUp
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveRequestCallback(val form: requestForm) : Callback<JsonObject?> {

    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        if (response.isSuccessful()) {
            Log.e("response success23", "" + response.body()!!.toString())
            try {
                // The Gson JsonObject is turned back into text so org.json can read the two string
                // fields.
                val jsonData = response.body().toString()
                val jsonObject = JSONObject(jsonData)
                // getString throws if a key is missing; the empty catch then skips any popup, but
                // the loading bar is still hidden below.
                val status: String = jsonObject.getString("status")
                val msg: String = jsonObject.getString("msg")
                // Only the exact string "1" counts as success; "0" or "2" shows msg with the
                // do-nothing listener.
                if (status.equals("1")) {
                        MessagePopUp(form, msg, ResponseSuccessListener(this)).show()
                } else {
                    MessagePopUp(form, msg, ResponseErrorListener()).show()
                }
            } catch (e: Exception) {
            }
            // Runs after the try whether parsing succeeded or not.
            requestForm.locadingBar!!.visibility = View.GONE
        } else {
            requestForm.locadingBar!!.visibility = View.GONE
            MessagePopUp(
                form, "Sorry, Some error occured please try again later..", ServerErrorListener()
            ).show()
        }

    }


    /**
     * Retrofit calls this on network errors or when the reply cannot be converted. It hides the
     * bar and shows a generic message.
     */
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        Log.e("Error", t.message.toString())
        requestForm.locadingBar!!.visibility = View.GONE
        MessagePopUp(
            form, "Sorry, Some error occured please try again later!", NetworkErrorListener()
        ).show()
    }

}
