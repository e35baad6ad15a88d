/*
 * Handles the server's reply to a save quotation request from AddQuotation. After logging a 2xx
 * body in chunks, it reads status and msg and shows a non-cancelable success or failure dialog. A
 * non-2xx reply gets its own error dialog. Each dialog's OK button opens MainPage through its own
 * listener, and onFailure only logs and hides the loading bar.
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

class SaveQuotationCallback(val addQuotation: AddQuotation): Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if(response.isSuccessful){
            // log the body in 1000-character chunks
            var fullLog = "${response.body()}";
            // For a 1500-character body len is 1, so two chunks are logged: 0-1000 and 1000-1500.
            var len=fullLog.length/1000
            for(c in 0..len){
                Log.v("Response: ", fullLog?.substring(c*1000,
                        Math.min(fullLog.length, (c+1)*1000)))
            }
            try {
                // Hiding the bar first means it stays hidden even when the parsing below throws.
                addQuotation.loadingBar.setVisibility(View.GONE)
                var gson: Gson = Gson()
                try {
                    var jsonObject: JSONObject = JSONObject("${response.body()}")
                    var msgStatus:String = (jsonObject.getString("status"))
                    // msg is read even though the success text omits it, so a reply that lacks msg
                    // shows no dialog at all.
                    var msgString:String = (jsonObject.getString("msg"))
                    if(msgStatus == "1") {
                        var builder = AlertDialog.Builder(addQuotation)
                        builder.setTitle("Successful!").setCancelable(false)
                        builder.setMessage("You add quotation successfully!")
                        builder.setNegativeButton("OK", SaveQuotationSuccessClickListener(this))
                        builder.show()
                    } else {
                        var builder = AlertDialog.Builder(addQuotation)
                        builder.setTitle("Failed!").setCancelable(false)
                        builder.setMessage("Sorry, you failed to add quotation, please try again or contact our staff! " + msgString)
                        builder.setNegativeButton("OK", SaveQuotationFailureClickListener(this))
                        builder.show()
                    }
                } catch (e:Exception){
                    Log.e("errorss1",e.toString())
                }
            } catch (ee:Exception){
                Log.e("errorss12",ee.toString())
            }
        } else {
            // Unlike delete and edit, a non-2xx reply here shows a dialog rather than a toast, and
            // its OK button also leaves for MainPage.
            addQuotation.loadingBar.setVisibility(View.GONE)
            var builder = AlertDialog.Builder(addQuotation)
            builder.setTitle("Failed!").setCancelable(false)
            builder.setMessage("Sorry, some error occurred...")
            builder.setNegativeButton("OK", SaveQuotationErrorClickListener(this))
            builder.show()
            Log.e("error13savvvv",  " save quotation failed")
        }
    }
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("error123",t.toString())
        addQuotation.loadingBar.setVisibility(View.GONE)
    }
}
