package com.zallelin.constructor

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.zallelin.constructor.adapter.itemsAdapter4
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.model.requestDetModel
import com.zallelin.constructor.utils.MessagePopUp
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.appcompat.app.AppCompatActivity

class POForm : AppCompatActivity() {


    /**
     * These are shared by every POForm instance and replaced on each successful load.
     */
    companion object {

        lateinit var sp: SharedPreference
        var itemlist_addpo = ArrayList<itemsList>()
        lateinit var listAdapter_addpo : itemsAdapter4

    }

    lateinit var txtviewS1_project_code: TextView

    /**
     * Loads the current request's items and project code, then builds the list and the rest of the
     * screen.
     */
    fun callapi_request_details() {
        try {
            var params = JsonObject()
            params.addProperty("request_id", requestForm.current_request_id)
            params.addProperty("user_id",sp.getPref().getString("userId", "")!!.toString())

            Log.e(" === ", "callAPI_RequestDetails ==   params: " + params.toString())
            // Skip the request entirely when offline and tell the user instead.
            if (UtilValidate.isConnectivity(this)) {

                val apiService = RestServiceBuilder.apiService
                apiService!!.RequestDetails(params).enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {

                        if (response!!.isSuccessful()){
                            val string = "${response.body()}"
                            // Log the body in chunks of maxLogSize characters
                            val maxLogSize = 1000
                            // The range is inclusive, so a 2500-character body logs 0–1000,
                            // 1000–2000 and 2000–2500; a body of exactly 2000 characters also logs
                            // one empty chunk from 2000 to 2000.
                            for (i in 0..string.length / maxLogSize) {
                                val start = i * maxLogSize
                                var end = (i + 1) * maxLogSize
                                // Clamp the last chunk so substring never runs past the end of the
                                // body.
                                end = if (end > string.length) string.length else end
                                Log.v("Response: ", string.substring(start, end))
                            }

                            try {

                                    val gson = Gson()
                                    try {
                                        val resultsResponse = JSONObject("${response.body()}")
                                        val status1 = resultsResponse.getString("status")

                                        // The status is compared as text, so any value other than
                                        // "1" shows the failure dialog.
                                        if (status1 == "1") {

                                            val OtpMsg  = resultsResponse.getString("response")
                                            val type = object : TypeToken<requestDetModel>() {}.type
                                            var responseModelList = requestDetModel()
                                            // The "response" field is read as a string and then
                                            // decoded by Gson into requestDetModel.
                                            responseModelList = gson.fromJson<requestDetModel>(OtpMsg, type)

                                            // Replace the shared list rather than clearing it, so
                                            // the new adapter holds a fresh list. A null items
                                            // field throws here and ends up only in the log.
                                            itemlist_addpo = ArrayList<itemsList>()
                                            for (i in 0 until responseModelList.items!!.size){
                                                itemlist_addpo.add(responseModelList.items!![i])
                                            }

                                            listAdapter_addpo = itemsAdapter4 (this@POForm, itemlist_addpo,"add_po")
                                            val layoutManager_itemlist = LinearLayoutManager(this@POForm,
                                                LinearLayoutManager.VERTICAL, false)
                                            recyviewSAddpo_itemlist.setLayoutManager(layoutManager_itemlist)
                                            recyviewSAddpo_itemlist.setAdapter(listAdapter_addpo)

                                            // Clear the selection kept in AddQuotation whenever a
                                            // new item list is shown.
                                            AddQuotation.checkedItemList = ArrayList<itemsList>()

                                            // The nested project's code takes priority over the
                                            // top-level project_code. If project is null, the !!
                                            // throws, the catch below only logs it, and
                                            // init_screenaddpo is skipped.
                                            if(!responseModelList.project!!.project_code.isNullOrEmpty()) {
                                                txtviewS1_project_code.setText(responseModelList.project!!.project_code)
                                            }else if(!responseModelList.project_code.isNullOrEmpty()){
                                                txtviewS1_project_code.setText(responseModelList.project_code)
                                            }
                                            init_screenaddpo()

                                        } else {
                                            var alertDialog = AlertDialog.Builder(this@POForm)
                                            alertDialog.setTitle("Failed!")
                                                .setCancelable(false)
                                                .setMessage("Sorry, some error happended")
                                                .setNegativeButton("OK", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                                                .show()
                                        }
                                    } catch (e : java.lang.Exception){
                                        Log.e("error15", "$e")
                                    }
                            } catch (e : java.lang.Exception){
                                Log.e("error1255", "$e")
                            }

                        } else {
                            Log.e("===", " in POForm / error_callAPI_request_details: 12")
                            Toast.makeText(this@POForm, "Sorry, Some error occurred please try again later..", Toast.LENGTH_LONG).show()
                        }

                    }

                    // Transport failures are only logged and the user sees nothing.
                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        Log.e("error125", "$t")
                    }

                })

            } else {
                Log.e("===", " in POForm / error_callAPI_request_details: 11")
                Toast.makeText(this, "Sorry, network error!", Toast.LENGTH_LONG).show()
            }    
        }  catch (e: Exception) {
            Log.e( "===", " in POForm / error_callAPI_request_details: ${e.toString()}" )
            Toast.makeText(this, "Sorry, Some error occurred please try again later..1", Toast.LENGTH_LONG).show()
        }

    }

   

    fun showErrorMessage(context1: Context, message: String) {
        MessagePopUp(context1, message, object : ClickListener {
            override fun onClick() {
            }
        }).show()
    }
}
