package com.zallelin.constructor.fragment

import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.zallelin.constructor.R
import com.zallelin.constructor.adapter.projectListAdapter
import com.zallelin.constructor.model.CompanyModel
import com.zallelin.constructor.model.Project
import com.zallelin.constructor.model.PurchaserModel
import com.zallelin.constructor.model.VendorModel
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

/**
 * Purchase-order screen fragment that fills the company, project and purchaser filter spinners
 * from the API. Each spinner turns its chosen name into an id or code in the shared filter fields.
 */
class POFragment : Fragment(), projectListAdapter.ItemClickListener {
    lateinit var sp: SharedPreference
    private var view1: View? = null
    lateinit var filter_project_spinner: Spinner
    lateinit var filter_purchaser_spinner: Spinner
    lateinit var filter_company_spinner: Spinner


    fun callapi_get_vendor_purchaser()
    {
        try {
            val pramas = JsonObject()
            // Sends an empty user id if no "userId" has been stored yet.
            pramas.addProperty("user_id",sp.pref.getString("userId","")!!.toString())
            // Empty when "Select All" is chosen in the company spinner, so the server gets no
            // company restriction.
            pramas.addProperty("company_id",filterSelected_company)

            Log.e(" === ", "callapi_get_vendor_purchaser ==   params: " + pramas.toString())
            // Requires view1 to be set; the !! throws otherwise, and the catch below needs it as
            // well.
            val context = view1!!.context
            if(UtilValidate.isConnectivity(context)){
                val service = RestServiceBuilder.getApiService()!!
                // The callbacks run later, outside this try block, so their exceptions are not
                // caught by the outer catch.
                service.getVendorPurchaser(pramas).enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        if (response.isSuccessful) {
                            // Log the body in chunks of 1000 characters
                            val body = response.body().toString()
                            // Logcat cuts off long entries, so the body is logged in
                            // 1000-character slices. For a 2500-character body, chunks 0..2 log
                            // 0-1000, 1000-2000 and 2000-2500. When the length is an exact
                            // multiple of 1000, the last slice is empty.
                            for (chunk in 0..body.length / 1000) {
                                val end = if ((chunk + 1) * 1000 > body.length) body.length else (chunk + 1) * 1000
                                Log.v("Response: ", body.substring(chunk * 1000, end))
                            }

                            val gson = Gson()
                            try {
                                // A null body throws here and is caught below, so it shows the
                                // error message instead of crashing.
                                val jsonObject: JSONObject = JSONObject(response.body()!!.toString())
                                // Only a status of exactly "1" counts as success; any other value
                                // shows the generic error.
                                if (jsonObject.getString("status") == "1") {
                                    val jsonArray_vendor = jsonObject.getJSONArray("vendors")
                                    val myTypeCM = object : TypeToken<ArrayList<VendorModel?>?>() {}.type
                                    vendorList_pofgmtfilter = gson.fromJson<ArrayList<VendorModel>>(jsonArray_vendor.toString(), myTypeCM)


                                    val jsonArray_purchaser = jsonObject.getJSONArray("purchasers")
                                    val myTypePur = object : TypeToken<ArrayList<PurchaserModel?>?>() {}.type
                                    purchaserList_pofgmtfilter = gson.fromJson<ArrayList<PurchaserModel>>(jsonArray_purchaser.toString(), myTypePur)

                                    // An empty or null vendor list leaves the spinner as it was,
                                    // so entries from the previous company can still show.
                                    if (vendorList_pofgmtfilter != null && !vendorList_pofgmtfilter.isEmpty()) {
                                        init_filter_vendor_spinner()
                                    }

                                    if (purchaserList_pofgmtfilter != null && !purchaserList_pofgmtfilter.isEmpty()) {
                                        init_filter_purchaser_spinner()
                                    }
                                } else {
                                    showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
                                }
                            } catch (e: Exception) {
                                Log.e("error1", e.toString())
                                showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
                            }
                        } else {
                            showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
                        }
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        Log.e("Error", t.message)
                        showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
                    }
                })
            } else {
                showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
            }
        } catch (e: java.lang.Exception) {
            showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
        }
    }

    fun callapi_get_all_project()
    {
        try {

            val pramas = JsonObject()
            pramas.addProperty("user_id",sp.pref.getString("userId","")!!.toString())

            Log.e(" === ", "callapi_get_all_project ==   params: " + pramas.toString())
            val context = view1!!.context
            if(UtilValidate.isConnectivity(context)){
                val service = RestServiceBuilder.getApiService()!!
                service.getAllProject(pramas).enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        if (response.isSuccessful) {
                            // Log the body in chunks of 1000 characters
                            val body = response.body().toString()
                            for (chunk in 0..body.length / 1000) {
                                val end = if ((chunk + 1) * 1000 > body.length) body.length else (chunk + 1) * 1000
                                Log.v("Response: ", body.substring(chunk * 1000, end))
                            }

                            val gson = Gson()
                            try {
                                val jsonObject: JSONObject = JSONObject(response.body()!!.toString())
                                if (jsonObject.getString("status") == "1") {
                                    val jsonArray_project = jsonObject.getJSONArray("projects")
                                    val myTypeCM = object : TypeToken<ArrayList<Project?>?>() {}.type
                                    projectList_pofgmtfilter = gson.fromJson<ArrayList<Project>>(jsonArray_project.toString(), myTypeCM)
                                    // An empty result keeps the old project entries in the
                                    // spinner.
                                    if (projectList_pofgmtfilter != null && !projectList_pofgmtfilter.isEmpty()) {
                                        init_filter_project_spinner()
                                    }

                                } else {
                                    showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
                                }
                            } catch (e: Exception) {
                                Log.e("error1", e.toString())
                                showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
                            }
                        } else {
                            showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
                        }
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        Log.e("Error", t.message)
                        showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
                    }
                })
            } else {
                showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
            }
        } catch (e: java.lang.Exception) {
            showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
        }
    }

    fun init_filter_company_spinner() {
        val company_namess_list: MutableList<String> = java.util.ArrayList<String>()
        company_namess_list.add("Select All")
        for (c in companyList_pofgmtfilter) {
            company_namess_list.add(c.company_Name.toString())
        }
        val adp = ArrayAdapter<String>(view1!!.context, R.layout.spinner_layout, R.id.textView, company_namess_list)
        filter_company_spinner.adapter = adp
        filter_company_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // "Select All" is always the first entry and means no filter. It does not reload
                // vendors and purchasers, so the lists from the last chosen company stay.
                if (filter_company_spinner.selectedItem.toString().equals("Select All")) {
                    filterSelected_company = ""
                } else {
                    val ctemp: String = filter_company_spinner.selectedItem.toString()
                    // Matches by display name without stopping at the first hit, so with duplicate
                    // names the last match wins. If nothing matches, the previous company id is
                    // kept but the reload still runs.
                    for (c in companyList_pofgmtfilter) {
                        if (c.company_Name == ctemp) {
                            filterSelected_company = c.company_Id.toString()
                        }
                    }
                    // Reload vendors and purchasers for the chosen company
                    callapi_get_vendor_purchaser()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    fun init_filter_project_spinner() {
        val project_namess_list: MutableList<String> = java.util.ArrayList<String>()
        project_namess_list.add("Select All")
        for (p in projectList_pofgmtfilter) {
            project_namess_list.add(p.projectName.toString())
        }
        val adp = ArrayAdapter<String>(view1!!.context, R.layout.spinner_layout, R.id.textView, project_namess_list)

        filter_project_spinner.setAdapter(adp)
        filter_project_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (filter_project_spinner.selectedItem.toString().equals("Select All")) {
                    filterSelected_project = ""
                } else {
                    val ptemp: String = filter_project_spinner.selectedItem.toString()
                    // The project filter stores projectCode, not the display name. Duplicate names
                    // resolve to the last match.
                    for (p in projectList_pofgmtfilter) {
                        if (p.projectName.equals(ptemp)) {
                            filterSelected_project = p.projectCode.toString()
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    fun init_filter_purchaser_spinner() {
        val vendor_namess_list: MutableList<String> = java.util.ArrayList<String>()
        vendor_namess_list.add("Select All")
        for (v in purchaserList_pofgmtfilter) {
            vendor_namess_list.add(v.name.toString())
        }
        val adp = ArrayAdapter<String>(view1!!.context, R.layout.spinner_layout, R.id.textView, vendor_namess_list)
        filter_purchaser_spinner.adapter = adp
        filter_purchaser_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (filter_purchaser_spinner.selectedItem.toString().equals("Select All")) {
                    filterSelected_purchaser = ""
                } else {
                    val ptemp: String = filter_purchaser_spinner.selectedItem.toString()
                    // The purchaser filter stores the purchaser code. The last match wins when
                    // names repeat.
                    for (p in purchaserList_pofgmtfilter) {
                        if (p.name.equals(ptemp)) {
                            filterSelected_purchaser = p.code.toString()
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }


    /**
     * These lists and the company filter live in the companion object. They are shared by every
     * instance of this fragment and keep their values after the fragment is gone.
     */
    companion object
    {
        // Filled outside this class; init_filter_company_spinner only reads it.
        var companyList_pofgmtfilter = ArrayList<CompanyModel>()

        var projectList_pofgmtfilter = ArrayList<Project>()

        var vendorList_pofgmtfilter = ArrayList<VendorModel>()

        var purchaserList_pofgmtfilter = ArrayList<PurchaserModel>()


        var filterSelected_company = ""



    }



}
