/*
 * Handles the server's reply to a PO status change for a POForm. On HTTP success the body is
 * reparsed as a JSONObject. Status "1" opens a non-cancelable success dialog whose OK button,
 * through ChangePoStatusDialogClickListener, leads to MainPage. Any other status shows the
 * server's msg as an error. HTTP errors show a toast and transport failures show an error message,
 * and every path hides form.loadingBar.
 */
package com.zallelin.constructor

import android.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ChangePoStatusCallback(val form : POForm) : Callback<JsonObject>{

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

        if (response.isSuccessful){
            Log.v("Response: ", "${response.body()}")
            form.loadingBar.visibility = View.GONE
            try {
                // The Gson body is turned back into text for org.json. A null body, or a reply
                // missing the status or msg key, throws here and reaches the catch, which only
                // logs.
                val jsonResponse = response.body()!!.toString()
                val jObj = JSONObject(jsonResponse)
                val status = jObj.getString("status")
                val msg = jObj.getString("msg")

                // getString returns the value as text, so status is compared with the string "1".
                if (status == "1"){
                    AlertDialog.Builder(form)
                        .setTitle("Successful!")
                        .setCancelable(false)
                        .setMessage("ALL DONE! \uD83D\uDE0A\n" + msg)
                        .setNegativeButton("OK", ChangePoStatusDialogClickListener(this))
                        .show()
                } else {
                    form.showErrorMessage(form, msg)
                }

            } catch (e : Exception){
                Log.e("error1", e.toString())
            }

        } else {
            Log.v("Response_failed123", response.message().toString())
            Log.v("Response_failed123", "${response.errorBody()}")
            Toast.makeText(form,"Sorry, server error. Pls contact our engineer.", Toast.LENGTH_LONG).show()
            form.loadingBar.visibility = View.GONE
        }
    }

    /**
     * Hides the spinner, prints the trace and tells the user the change failed.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        form.loadingBar.visibility = View.GONE
        t.printStackTrace()
        form.showErrorMessage(form, "Sorry, Some error occured please try again later..")
    }
}
