/*
 * Handles the server's reply to an edit-quotation request from AddQuotation. A 2xx reply is logged
 * in chunks, its status and msg fields are read, and a non-cancelable dialog shows the result with
 * msg appended. Both dialogs' OK buttons return to MainPage. A non-2xx reply gives only a toast,
 * and onFailure hides the loading bar and logs.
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

class EditQuotationCallback(val addQuotation: AddQuotation): Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if(response.isSuccessful){
            // log the body in 1000-character chunks
            var fullLog = "${response.body()}";
            // len is length/1000 and the range is inclusive: 999 characters give one chunk, while
            // 1000 give two, the second one empty.
            var len=fullLog.length/1000
            for(c in 0..len){
                Log.v("Response: ", fullLog?.substring(c*1000,
                        Math.min(fullLog.length, (c+1)*1000)))
            }
            addQuotation.loadingBar.setVisibility(View.GONE)
            try {
                var gson: Gson = Gson()
                try {
                    // A missing status or msg key, or a body that is not a JSON object, throws
                    // here and is only logged.
                    var jsonObject: JSONObject = JSONObject("${response.body()}")
                    var msgStatus:String = (jsonObject.getString("status"))
                    var msgString:String = (jsonObject.getString("msg"))
                    if(msgStatus == "1") {
                        var builder = AlertDialog.Builder(addQuotation)
                        builder.setTitle("Successful!").setCancelable(false)
                        builder.setMessage("Successful!! \uD83D\uDE0A" + msgString)
                        builder.setNegativeButton("OK", EditQuotationSuccessClickListener(this))
                        builder.show()
                    } else {
                        var builder = AlertDialog.Builder(addQuotation)
                        builder.setTitle("Failed!").setCancelable(false)
                        // The failure text puts msg on its own line, while the success text
                        // appends it directly.
                        builder.setMessage("Sorry, you failed to edit quotation, please try again or contact our staff! " + "\n" + msgString)
                        builder.setNegativeButton("OK", EditQuotationFailureClickListener(this))
                        builder.show()
                    }
                } catch (e:Exception){
                    Log.e("error1",e.toString())
                }
            } catch (ee:Exception){
                Log.e("error12",ee.toString())
            }
        } else {
            // A non-2xx reply only logs and shows a long toast. No dialog is shown.
            Log.e("error1",  "  --nooooresponse")
            // loadingBar visibility is left unchanged on this path, unlike the 2xx and onFailure
            // paths.
            Toast.makeText(addQuotation, "Sorry, Some error occurred please try again later..", Toast.LENGTH_LONG).show()
        }
    }
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        addQuotation.loadingBar.setVisibility(View.GONE)
        Log.e("error123",t.toString())
    }
}
