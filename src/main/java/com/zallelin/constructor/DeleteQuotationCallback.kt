/*
 * Handles the server's reply to a delete-quotation request made from AddQuotation. A 2xx reply is
 * logged, its status and msg fields are read, and a non-cancelable dialog reports success or
 * failure. Either dialog's OK button goes to MainPage through the matching click listener. Every
 * path hides addQuotation.loadingBar, and a failed call or a parse error is only logged, with
 * nothing shown on screen.
 */
package com.zallelin.constructor

import android.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteQuotationCallback(val addQuotation: AddQuotation): Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if(response.isSuccessful){
            // log the body in 1000-character chunks
            var fullLog = "${response.body()}";
            // With 2500 characters len is 2, so c runs 0..2 and logs 0-1000, 1000-2000 and
            // 2000-2500; exactly 2000 characters ends with one empty chunk.
            var len=fullLog.length/1000
            for(c in 0..len){
                Log.v("Response: ", fullLog?.substring(c*1000,
                        Math.min(fullLog.length, (c+1)*1000)))
            }
            addQuotation.loadingBar.setVisibility(View.GONE)
            try {
                var gson: Gson = Gson()
                try {
                    // A null body becomes the text "null", which JSONObject rejects, so the catch
                    // below logs it and no dialog appears.
                    var jsonObject: JSONObject = JSONObject("${response.body()}")
                    var msgStatus:String = (jsonObject.getString("status"))
                    var msgString:String = jsonObject.getString("msg")
                    // getString returns a numeric status as text too, so both 1 and "1" count as
                    // success; any other value takes the failure branch.
                    if(msgStatus == "1") {
                        var builder = AlertDialog.Builder(addQuotation)
                        builder.setTitle("Successful!").setCancelable(false)
                        builder.setMessage("You deleted Quotation successfully! " + msgString)
                        builder.setNegativeButton("OK", DeleteQuotationSuccessClickListener(this))
                        builder.show()
                    } else{
                        var builder = AlertDialog.Builder(addQuotation)
                        builder.setTitle("Failed!").setCancelable(false)
                        builder.setMessage("Sorry, please try again. " + msgString)
                        builder.setNegativeButton("OK", DeleteQuotationFailureClickListener(this))
                        builder.show()
                    }
                } catch (e:Exception){
                    Log.e("error1",e.toString())
                }
            } catch (ee:Exception){
                Log.e("error12",ee.toString())
            }
        } else {
            addQuotation.loadingBar.setVisibility(View.GONE)
            // The user stays on this screen.
            Toast.makeText(addQuotation, "Sorry, Some error occurred please try again later..", Toast.LENGTH_LONG).show()
        }
    }
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        addQuotation.loadingBar.setVisibility(View.GONE)
        Log.e("error123",t.toString())
    }
}
