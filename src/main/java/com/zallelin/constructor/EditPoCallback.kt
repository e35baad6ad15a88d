/*
 * Processes the server's reply to a PO edit sent from POForm. On HTTP success the loading bar is
 * hidden before the body is reparsed as JSON. Status "1" shows a non-cancelable success dialog
 * whose OK button leads to MainPage through EditPoDialogClickListener. Any other status shows an
 * error with the server's msg appended. Parse errors, HTTP errors and transport failures all end
 * in the same generic message, and each path hides the loading bar.
 */
package com.zallelin.constructor

import android.app.AlertDialog
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/* Editing PO to server. A Retrofit Callback Listener */
internal class EditPoCallback(val form : POForm) : Callback<JsonObject> {


    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

        if (response.isSuccessful){
            Log.v("Response_editPO", "${response.body()}")
            form.loadingBar.visibility = View.GONE
            val gson = Gson()
            try {
                // A null body, or a reply missing the status or msg key, throws here, and the
                // catch turns it into the generic error.
                val jsonResponse = response.body()!!.toString()
                val jObj = JSONObject(jsonResponse)
                val status = jObj.getString("status")
                val msg = jObj.getString("msg")

                if (status == "1"){

                    AlertDialog.Builder(form)
                        .setTitle("Successful!")
                        .setCancelable(false)
                        .setMessage("\uD83D\uDE0A" + msg)
                        .setNegativeButton("OK", EditPoDialogClickListener(this))
                        .show()
                } else {
                    Log.e("Error_edit55", "")
                    // The server msg is appended directly after the generic text, with no
                    // separator.
                    form.showErrorMessage(form, "Sorry, Some error occured please try again later.." + msg)
                }


            } catch (e : Exception){
                Log.e("error44", e.toString())
                form.showErrorMessage(form, "Sorry, Some error occured please try again later..")
            }

        } else {
            Log.e("Error_edit33", "")
            form.loadingBar.visibility = View.GONE
            form.showErrorMessage(form, "Sorry, Some error occured please try again later..")
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        form.loadingBar.visibility = View.GONE
        Log.e("Error", t.message.toString())
        form.showErrorMessage(form, "Sorry, Some error occured please try again later..")
    }

}
