/*
 * Handles the reply to saving edits on a requestForm. When the server reports status "1", it
 * either continues with a pending action through form.callFunctionApi or shows the server message
 * and returns to MainPage. The pending action is chosen by requestForm's
 * make_changes_before_approve and make_changes_before_submit flags and the request's status. Any
 * other status only shows the message. HTTP errors and network failures log details and show a
 * generic popup. The shared locadingBar is hidden on every path, including when the body cannot be
 * parsed.
 */
package com.zallelin.constructor

import android.content.Intent
import android.util.Log
import android.view.View
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.utils.MessagePopUp
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditRequestCallback(private val form: requestForm) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (response.isSuccessful) {
            Log.e("response success24", "" + response.body()!!.toString()+"")
            try {
                val json = response.body().toString()
                val jsonObject = JSONObject(json)
                val status = jsonObject.getString("status")
                val message = jsonObject.getString("msg")
                if(status == "1"){
                    // After saving, continue with a pending approve or submit if one was requested
                    if (requestForm.make_changes_before_approve) {
                        // Request status "4" sends the action "approveCancelApprove" instead of
                        // "approve".
                        if (requestForm.requestId1.status == "4") {
                            form.callFunctionApi(requestForm.requestId1.id.toString(), "approveCancelApprove")
                        } else {
                            form.callFunctionApi(requestForm.requestId1.id.toString(), "approve")
                        }
                    } else if (requestForm.make_changes_before_submit) {
                        form.callFunctionApi(requestForm.requestId1.id.toString(), "submit")
                    }
                    else {
                        MessagePopUp(form, message,object : ClickListener<Boolean> {
                            override fun onClick(t: Boolean) {
                                val intent = Intent(form, MainPage::class.java)
                                form.startActivity(intent)
                                form.finish()
                            }

                        }).show()
                    }
                }else{
                    MessagePopUp(form, message,object : ClickListener<Boolean> {
                        override fun onClick(t: Boolean) {
                        }

                    }).show()
                }
            } catch (e: Exception) { }
            // The bar is hidden even if parsing threw, because the catch above is empty.
            requestForm.locadingBar!!.visibility = View.GONE
        } else {
            // Logs the error body, the reason phrase and the HTTP code before hiding the bar and
            // showing the generic message.
            Log.e("Error",""+response.errorBody())
            Log.e("Error",""+response.message())
            Log.e("Error",""+response.code())
            requestForm.locadingBar!!.visibility = View.GONE
            MessagePopUp(form, "Sorry, Some error occured please try again later..",object : ClickListener<Boolean> {
                override fun onClick(t: Boolean) {
                }

            }).show()
        }
    }
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("Error",""+t.message)

        requestForm.locadingBar!!.visibility = View.GONE
        MessagePopUp(form, "Sorry, Some error occured please try again later!",object : ClickListener<Boolean> {
            override fun onClick(t: Boolean) {
            }

        }).show()
    }
}
