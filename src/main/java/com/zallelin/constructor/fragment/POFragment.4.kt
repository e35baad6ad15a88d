package com.zallelin.constructor.fragment

import android.content.Context
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.zallelin.constructor.adapter.projectListAdapter
import com.zallelin.constructor.model.CompanyModel
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.POresponseModel
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestService
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

/**
 * Fragment that loads all POs, the company list for the filter, and filtered POs through Retrofit.
 * Filter choices and results live in the companion object, not in the instance.
 */
class POFragment : Fragment(), projectListAdapter.ItemClickListener {

    lateinit var sp: SharedPreference
    private var view1: View? = null

    /**
     * Companion members are static, so every POFragment instance shares them and they outlive view
     * and fragment recreation.
     */
    companion object {
        //filter options
        private var filterSelected_project = ""
        private var filterSelected_company = ""
        /**
         * Replaced wholesale by the Gson result on each successful company load, never appended
         * to.
         */
        var companyList_pofgmtfilter = ArrayList<CompanyModel>()

        private var filterSelected_vendor = ""
        private var filterSelected_purchaser = ""

        private var filter_my_date_option = ""
        private var filter_selected_from_date = ""
        private var filter_selected_to_date = ""

        var poResponseMdl: POresponseModel = POresponseModel()
        /**
         * Reassigned to a new list on every successful load, so anything holding the previous
         * reference keeps the old contents.
         */
        var poList = ArrayList<POListModel>() // List of all POs
    }

    /**
     * Precondition: sp and view1 must be set before calling, and view1 must still be set when a
     * callback runs, because every callback dereferences it with !!.
     */
    fun callapi_get_all_po() {
        try {
            val user_mdl = JsonObject()
            user_mdl.addProperty("user_id", sp.pref.getString("userId", "")!!.toString())
            Log.e(" === ","callapi_get_all_po ==   params: " + user_mdl.toString())
            val context: Context = view1!!.context
            if (UtilValidate.isConnectivity(context)) {
                val api: RestService = RestServiceBuilder.getApiService()!!
                val call = api.allPO(user_mdl)
                call.enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                        if (response.isSuccessful) {
                            // A null body becomes the text "null" here. The later body()!! then
                            // throws, and the catch below shows the error.
                            val resp13 = response.body().toString()
                            val maxLogSize = 1000
                            var i:Int = 0

                            // log the response in chunks of maxLogSize characters
                            while (true){
                                if(!(i <= resp13.length / maxLogSize) )break
                                val start = i * maxLogSize
                                var end = (i+1) * maxLogSize
                                end = if (end > resp13.length) resp13.length else end
                                val str__13 = resp13.substring(start, end)
                                Log.v("Response: ", str__13)
                                i++
                            }

                            val gson = Gson()
                            try {
                                // The JSON is parsed twice: once here with org.json to check
                                // status, and once by Gson for the payload.
                                val resp = JSONObject(response.body()!!.toString())
                                // getString coerces a numeric status to text, so 1 and "1" both
                                // match. A missing status throws and lands in the catch below.
                                if(resp.getString("status") == "1") {
                                    // If "response" holds an object, getString returns its JSON
                                    // text, which Gson then parses into POresponseModel.
                                    val responses = resp.getString("response")
                                    val type = object : TypeToken<POresponseModel>() {}.type
                                    poResponseMdl = POresponseModel()
                                    poResponseMdl = gson.fromJson(responses, type)
                                    // poList is emptied before the emptiness check, so an empty
                                    // result leaves it empty. initList only runs when at least one
                                    // PO arrived.
                                    poList = ArrayList()
                                    if (!poResponseMdl.po.isNullOrEmpty()){
                                        for (model in poResponseMdl.po!!) {
                                            poList.add(model)
                                        }
                                        initList()
                                    }else {
                                        showErrorMessage(view1!!.context,"No PO! Empty List.")
                                    }
                                }else{
                                    showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                                }

                            } catch (e: Exception) {
                                Log.e("error1", e.toString())
                                showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                            }
                        }else{
                            showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                        }
                    }

                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        Log.e("Error", t.message.toString())
                        showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                    }
                })
            } else
                showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")

        } catch (e: Exception) {
            // Covers only building and enqueuing the call. The callbacks run later and have their
            // own handling.
            showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
        }
    }


    fun callapi_get_all_company() {
        try {
            val user_mdl = JsonObject()
            // Reads the "user_id" preference key, while the two PO calls read "userId".
            user_mdl.addProperty("user_id", sp.pref.getString("user_id", "")!!.toString())
            Log.e(" === ","callapi_get_all_company ==   params: " + user_mdl.toString())
            val context: Context = view1!!.context
            if (UtilValidate.isConnectivity(context)) {
                val api: RestService = RestServiceBuilder.getApiService()!!
                val call = api.getAllCompany(user_mdl)
                call.enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                        if (response.isSuccessful) {
                            val resp13 = response.body().toString()
                            val maxLogSize = 1000
                            var i:Int = 0

                            // log the response in chunks of maxLogSize characters
                            while (true){
                                if(!(i <= resp13.length / maxLogSize) )break
                                val start = i * maxLogSize
                                var end = (i+1) * maxLogSize
                                end = if (end > resp13.length) resp13.length else end
                                val str__13 = resp13.substring(start, end)
                                Log.v("Response: ", str__13)
                                i++
                            }

                            val gson = Gson()
                            try {
                                val resp = JSONObject(response.body()!!.toString())
                                if(resp.getString("status") == "1") {
                                    // getJSONArray throws if "companys" is missing or not an
                                    // array, and that is handled by the catch below.
                                    var res12: JSONArray = resp.getJSONArray("companys")
                                    val type = object : TypeToken<ArrayList<CompanyModel>>() {}.type
                                    companyList_pofgmtfilter = gson.fromJson(res12.toString(), type)

                                    // An empty company list leaves the spinner untouched and shows
                                    // no message.
                                    if (!companyList_pofgmtfilter.isNullOrEmpty()){
                                        init_filter_company_spinner()
                                    }
                                }else{
                                    showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                                }

                            } catch (e: Exception) {
                                Log.e("error1", e.toString())
                                showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                            }
                        }else{
                            showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                        }
                    }

                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        Log.e("Error", t.message.toString())
                        showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                    }
                })
            } else
                showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")

        } catch (e: Exception) {
            showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
        }
    }

    /**
     * Sends every filter field on each call. Filters that are not set go out as empty strings, and
     * status is always sent empty.
     */
    fun callapi_filter_po() {
        try {
            val user_mdl = JsonObject()
            user_mdl.addProperty("user_id", sp.pref.getString("userId", "")!!.toString())
            user_mdl.addProperty("project", filterSelected_project)
            user_mdl.addProperty("company", filterSelected_company)
            user_mdl.addProperty("purchaser", filterSelected_purchaser)
            user_mdl.addProperty("vendor", filterSelected_vendor)
            user_mdl.addProperty("status","")
            user_mdl.addProperty("date_type", filter_my_date_option)
            user_mdl.addProperty("start_date", filter_selected_from_date)
            user_mdl.addProperty("end_date", filter_selected_to_date)

            Log.e(" === ","callapi_filter_po ==   params: " + user_mdl.toString())
            val context: Context = view1!!.context
            if (UtilValidate.isConnectivity(context)) {
                val api: RestService = RestServiceBuilder.getApiService()!!
                val call = api.filterPO(user_mdl)
                call.enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                        if (response.isSuccessful) {
                            val resp13 = response.body().toString()
                            val maxLogSize = 1000
                            var i:Int = 0

                            // log the response in chunks of maxLogSize characters
                            while (true){
                                if(!(i <= resp13.length / maxLogSize) )break
                                val start = i * maxLogSize
                                var end = (i+1) * maxLogSize
                                end = if (end > resp13.length) resp13.length else end
                                val str__13 = resp13.substring(start, end)
                                Log.v("Response: ", str__13)
                                i++
                            }

                            val gson = Gson()
                            try {
                                val resp = JSONObject(response.body()!!.toString())
                                if(resp.getString("status") == "1") {
                                    val responses = resp.getString("response")
                                    val type = object : TypeToken<POresponseModel>() {}.type
                                    poResponseMdl = POresponseModel()
                                    poResponseMdl = gson.fromJson(responses, type)
                                    poList = ArrayList()
                                    if (!poResponseMdl.po.isNullOrEmpty()){
                                        // Both branches show the list and tabs and hide the filter
                                        // panel, so the panel closes even when nothing matched.
                                        recylistview.visibility = View.VISIBLE
                                        tabs_layout.visibility = View.VISIBLE
                                        filter_layout_selection.visibility = View.GONE
                                        for (model in poResponseMdl.po!!) {
                                            poList.add(model)
                                        }
                                        initList()
                                    }else {
                                        recylistview.visibility = View.VISIBLE
                                        tabs_layout.visibility = View.VISIBLE
                                        filter_layout_selection.visibility = View.GONE
                                        showErrorMessage(view1!!.context,"No filtered PO!")
                                    }
                                }else{
                                    showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                                }

                            } catch (e: Exception) {
                                Log.e("error1", e.toString())
                                showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                            }
                        }else{
                            showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                        }
                    }

                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        Log.e("Error", t.message.toString())
                        showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                    }
                })
            } else
                showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")

        } catch (e: Exception) {
            showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
        }
    }

}
