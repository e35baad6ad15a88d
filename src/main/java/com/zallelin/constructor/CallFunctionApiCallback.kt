/*
 * Handles the server reply to a request action started from a requestForm screen. On a successful
 * HTTP reply it reads "status" and "msg" from the body. Status "1" sets the shared
 * RequestListFragment.tabSelected_status, clears requestForm's pending-change flags, and shows a
 * popup whose confirmation opens MainPage and finishes the form. Other statuses, HTTP errors and
 * network failures only show a popup. Every path hides the shared requestForm.locadingBar.
 */
package com.zallelin.constructor

import android.content.Intent
import android.util.Log
import android.view.View
import com.zallelin.constructor.fragment.RequestListFragment
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.utils.MessagePopUp
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * type chooses the tab value set on success: "approve" gives "1", "cancel", "reject" and
 * "cancelApprove" give "23", and "submit" gives "5". Any other value, such as
 * "approveCancelApprove", leaves tabSelected_status unchanged.
 */
class CallFunctionApiCallback(private val form: requestForm,val type: String) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (response.isSuccessful) {
            Log.e("response success21", "" + response.body()!!.toString()+"")
            try {
                // The Gson body is turned back into text and parsed again with org.json. getString
                // throws if "msg" or "status" is missing, and the empty catch below swallows that,
                // so no popup appears.
                val json = response.body().toString()
                val jsonObject = JSONObject(json)
                val message = jsonObject.getString("msg")
                val status = jsonObject.getString("status")
                if(status == "1"){
                    if(type == "approve"){
                        RequestListFragment.tabSelected_status = "1"
                    }else if(type == "cancel"){
                        RequestListFragment.tabSelected_status = "23"
                    }
                    else if(type == "reject"){
                        RequestListFragment.tabSelected_status = "23"
                    }
                    else if(type == "cancelApprove"){
                        RequestListFragment.tabSelected_status = "23"
                    }
                    else if(type == "submit"){
                        RequestListFragment.tabSelected_status = "5"
                    }
                    // Both flags are reset so that a later save through EditRequestCallback does
                    // not chain another approve or submit.
                    if(requestForm.make_changes_before_approve){
                        requestForm.make_changes_before_approve = false
                    }
                    if(requestForm.make_changes_before_submit){
                        requestForm.make_changes_before_submit = false
                    }
                    MessagePopUp(form, message,object : ClickListener<Boolean> {
                        override fun onClick(t: Boolean) {
                            val i = Intent(form, MainPage::class.java)
                            form.startActivity(i)
                            form.finish()
                        }

                    }).show()
                }
                else{
                    MessagePopUp(form, message,object : ClickListener<Boolean> {
                        override fun onClick(t: Boolean) {
                        }

                    }).show()
                }
            } catch (e: Exception) { }
            // This runs after the try even when parsing failed, so the bar is hidden in every
            // successful-HTTP case.
            requestForm.locadingBar!!.visibility = View.GONE
        } else {
            requestForm.locadingBar!!.visibility = View.GONE
            MessagePopUp(form, "Sorry, Some error occured please try again later..",object : ClickListener<Boolean> {
                override fun onClick(t: Boolean) {
                }

            }).show()
        }
    }
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        requestForm.locadingBar!!.visibility = View.GONE
        MessagePopUp(form, "Sorry, Some error occured please try again later!",object : ClickListener<Boolean> {
            override fun onClick(t: Boolean) {
            }

        }).show()
    }
}
