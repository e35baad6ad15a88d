/*
 * Handles the reply to a role-update request. It logs a successful body in pieces, reads its JSON
 * "status" field and shows a success or error dialog on the activity. A transport failure shows
 * the same error dialog. The OK buttons reopen AssignedEmployee through the success or failure
 * listener.
 */
package com.zallelin.constructor

import android.app.AlertDialog
import android.util.Log

import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the update outcome in a dialog on the given activity, and a failed call in the error
 * dialog. Both the success and the error dialog reopen AssignedEmployee when OK is pressed.
 */
internal class AssignedEmployeeUpdateRoleCallback(var employee: AssignedEmployee) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // Only a successful HTTP response is handled; any other status code shows no dialog and
        // logs nothing.
        if (response.isSuccessful) {
            val responseBody: String
            responseBody = response.body().toString()
            // Log the body in chunks so long responses are not cut off
            val maxLogSize = 1000
            // Writes the body in 1000-character chunks. A 2500-character body logs 0–1000,
            // 1000–2000 and 2000–2500. A body exactly 2000 characters long also logs a final empty
            // chunk.
            for (i in 0..responseBody.length / maxLogSize) {
                val start = i * maxLogSize
                var end = (i + 1) * maxLogSize
                end = if (end > responseBody.length) responseBody.length else end
                Log.v("Response: ", responseBody.substring(start, end))
            }
            try {
                // A null body turns into "null" in the logging above, but here the !! throws, so
                // the catch just logs it and no dialog appears.
                val responseObject = JSONObject(response.body()!!.toString())
                // org.json's getString converts a numeric status to text, so 1 and "1" both count
                // as success; any other value shows the error dialog.
                if (responseObject.getString("status") == "1") {
                    val resMsg = responseObject.getString("msg")
                    AlertDialog.Builder(employee)
                            .setTitle("Successfully!")
                            .setMessage(resMsg)
                            .setNegativeButton("OK", AssignedEmployeeUpdateRoleSuccessListener(this)).show()
                } else {
                    AlertDialog.Builder(employee)
                            .setTitle("Error!")
                            .setMessage("Update role failed! Please try again or contact our staff.")
                            .setNegativeButton("OK", AssignedEmployeeUpdateRoleFailureListener(this)).show()
                }
            } catch (e: Exception) {
                // Malformed JSON or a missing "status" or "msg" key ends up here, with only a log
                // line and no dialog.
                Log.e("error1", e.toString())
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        AlertDialog.Builder(employee)
                .setTitle("Error!")
                .setMessage("Update role failed! Please try again or contact our staff.")
                .setNegativeButton("OK", AssignedEmployeeUpdateRoleFailureListener(this)).show()
    }
}
