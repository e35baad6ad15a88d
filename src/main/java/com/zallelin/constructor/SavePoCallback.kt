/*
 * Processes the server's reply to a new PO saved from POForm. On HTTP success the body is reparsed
 * as JSON. Status "1" uses po_level_status to set which POFragment tab to select, then opens a
 * non-cancelable success dialog that leads to MainPage through SavePoDialogClickListener. Any
 * other status shows an error with msg appended. Parse errors, HTTP errors and transport failures
 * show a generic error, and each path hides the loading bar.
 */
package com.zallelin.constructor

import android.app.AlertDialog
import android.util.Log
import android.view.View
import com.zallelin.constructor.fragment.POFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/* Saving PO to server. A Retrofit Callback Listener */
internal class SavePoCallback(val form : POForm) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (response.isSuccessful){
            Log.v("Response: ", "${response.body()}")
            form.loadingBar.visibility = View.GONE
            val gson = Gson()
            try {
                val jsonResponse = response.body()!!.toString()
                val jObj = JSONObject(jsonResponse)
                val status = jObj.getString("status")
                val msg = jObj.getString("msg")
                // po_level_status is read before status is checked. Any reply without this key,
                // success or not, therefore lands in the catch, and the server's msg is not shown.
                val po_level_status = jObj.getString("po_level_status")

                if (status == "1"){

                    // Levels "1", "2", "3" map to tabs "0", "1", "2"; any other level falls back
                    // to "0". Every branch clears isFirstTime_poFragment.
                    if(po_level_status == "1"){  POFragment.selected_tab_status = "0"; LoginActivity.isFirstTime_poFragment = false; }
                    else if(po_level_status == "2"){ POFragment.selected_tab_status = "1";  LoginActivity.isFirstTime_poFragment = false;  }
                    else if(po_level_status == "3"){ POFragment.selected_tab_status = "2"; LoginActivity.isFirstTime_poFragment = false;  }
                    else{ POFragment.selected_tab_status = "0"; LoginActivity.isFirstTime_poFragment = false; }

                    // The tab choice is stored in static fields before the dialog opens, so it is
                    // already set when the OK button starts MainPage.
                    AlertDialog.Builder(form)
                        .setTitle("Successful!")
                        .setCancelable(false)
                        .setMessage("\uD83D\uDE0A" + msg)
                        .setNegativeButton("OK", SavePoDialogClickListener(this))
                        .show()
                } else {
                    form.showErrorMessage(form, "Sorry, Some error occured please try again later.." + msg)
                }


            } catch (e : Exception){
                Log.e("error1", e.toString())
                form.showErrorMessage(form, "Sorry, Some error occured please try again later..")
            }

        } else {
            form.loadingBar.visibility = View.GONE
            form.showErrorMessage(form, "Sorry, Some error occured please try again later..")
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        form.loadingBar.visibility = View.GONE
        form.showErrorMessage(form, "Sorry, Some error occured please try again later..")
    }
}
