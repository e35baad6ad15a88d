package com.zallelin.constructor

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.zallelin.constructor.adapter.POitemListAdapter
import com.zallelin.constructor.fragment.POFragment
import com.zallelin.constructor.model.CurrencyModel
import com.zallelin.constructor.model.Location
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.POitemModel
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

class POForm : AppCompatActivity() {

    /**
     * Kept in the companion, so these values are shared by every POForm instance and outlive a
     * single activity.
     */
    companion object {
        lateinit var sp: SharedPreference
        private var po_id = ""
        var mPOdetails = POListModel()
        var itemsList_podtl = ArrayList<POitemModel>()
    }

    lateinit var loadingBar: RelativeLayout

    /**
     * Only "view" and "create" change behaviour: view loads an existing order, create builds one
     * from AddQuotation.checkedItemList.
     */
    var from = ""

    fun callapi_get_po_data() {
        try {
            loadingBar.visibility = View.VISIBLE
            val params = JsonObject()
            val user_id = sp.pref.getString("userId", "")!!
            params.addProperty("user_id", user_id.toString())
            params.addProperty("po_id", po_id)
            Log.e(" === ", "callapi_get_po_data ==   params: " + params.toString())

            if (UtilValidate.isConnectivity(this)) {
                val apiService = RestServiceBuilder.getApiService()!!
                val call = apiService.poData(params)
                call.enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: retrofit2.Response<JsonObject>) {
                        if (response.isSuccessful) {
                            val jsonobject = response.body()
                            val obj = jsonobject.toString()
                            // Log the body in chunks of 1000 characters
                            val lengthWithout = obj.length / 1000
                            // Chunks run from 0 through length / 1000. For a 2500-character body:
                            // 0-1000, 1000-2000, 2000-2500. For exactly 2000 characters the last
                            // chunk is the empty substring(2000, 2000).
                            for (i in 0..lengthWithout) {
                                Log.v(
                                    "Response: ",
                                    obj.substring(
                                        i * 1000,
                                        if ((i + 1) * 1000 > obj.length) obj.length else (i + 1) * 1000
                                    )
                                )
                            }
                            // The bar is hidden before parsing, so a parse failure below still
                            // leaves it hidden.
                            loadingBar.visibility = View.GONE
                            val gson = Gson()
                            try {
                                // The body is parsed again as org.json so that status can be read
                                // as a string. A missing "status" or "response" key throws, and
                                // the catch shows the error.
                                val objr = JSONObject(response.body()!!.toString())
                                val status = objr.getString("status")
                                if (status == "1") {
                                    val jsonResponse = objr.getString("response")
                                    val type = object : TypeToken<POListModel>() {}.type
                                    mPOdetails = POListModel()
                                    mPOdetails = gson.fromJson<POListModel>(jsonResponse, type)

                                    // A fresh list is made on each load. The adapter is rebound
                                    // only when the response has items, so an empty item list
                                    // leaves any earlier adapter and rows on screen.
                                    itemsList_podtl = ArrayList()
                                    if (!mPOdetails.items.isNullOrEmpty()) {
                                        val items = mPOdetails.items!!
                                        for (item in items)
                                            itemsList_podtl.add(item)

                                        poitemlistAdapter = POitemListAdapter(this@POForm, itemsList_podtl)
                                        val mLayoutManager = LinearLayoutManager(this@POForm, LinearLayoutManager.VERTICAL, false)
                                        recyviewS2_itemlist.layoutManager = mLayoutManager
                                        recyviewS2_itemlist.adapter = poitemlistAdapter
                                    }
                                    if (!mPOdetails.project_code.isNullOrEmpty())
                                        txtviewS1_project_code.text = mPOdetails.project_code

                                    // Chaining here is needed because callapi_po_param reads
                                    // mPOdetails.company and matches the order's codes, so it must
                                    // run only after mPOdetails is filled.
                                    if (from == "view")
                                        callapi_po_param()
                                } else {
                                    // Any status other than "1" from poData is shown as the
                                    // generic error.
                                    showErrorMessage(this@POForm, "Sorry, Some error occured please try again later..")
                                }
                            } catch (e: Exception) {
                                Log.e("error1", e.toString())
                                showErrorMessage(this@POForm, "Sorry, Some error occured please try again later..")
                            }
                        } else {
                            loadingBar.visibility = View.GONE
                            showErrorMessage(this@POForm, "Sorry, Some error occured please try again later..")
                        }
                    }

                    // On a network failure the bar is hidden and the generic error is shown. No
                    // retry is made.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        showErrorMessage(this@POForm, "Sorry, Some error occured please try again later..")
                        loadingBar.visibility = View.GONE
                    }
                })
            } else {
                loadingBar.visibility = View.GONE
                showErrorMessage(this, "Sorry, Some error occured please try again later..")
            }
        } catch (ee: Exception) {
            loadingBar.visibility = View.GONE
            showErrorMessage(this, "Sorry, Some error occured please try again later..")
        }
    }

    fun callapi_po_param() {
        try {
            loadingBar.visibility = View.VISIBLE
            val params = JsonObject()
            val user_id = sp.pref.getString("userId", "")!!
            params.addProperty("user_id", user_id.toString())
            // In view mode the company comes from the loaded order, in create mode from the first
            // checked quotation item. Any other value of from sends no company_id. An empty
            // checkedItemList throws here and only hides the loading bar.
            if (from == "view")
                params.addProperty("company_id", mPOdetails.company.toString())
            else if (from == "create")
                params.addProperty("company_id", AddQuotation.checkedItemList[0].company_ID)
            Log.e(" === ", "callapi_po_param ==   params: " + params.toString())

            if (UtilValidate.isConnectivity(this)) {
                val apiService = RestServiceBuilder.getApiService()!!
                val call = apiService.poParam(params)
                call.enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: retrofit2.Response<JsonObject>) {
                        if (response.isSuccessful) {
                            val jsonobject = response.body()
                            val obj = jsonobject.toString()
                            // Log the body in chunks of 1000 characters
                            val lengthWithout = obj.length / 1000
                            // Same chunking as in callapi_get_po_data: a body of n characters
                            // gives n / 1000 + 1 log lines, the last one possibly empty.
                            for (i in 0..lengthWithout) {
                                Log.v(
                                    "Response: ",
                                    obj.substring(
                                        i * 1000,
                                        if ((i + 1) * 1000 > obj.length) obj.length else (i + 1) * 1000
                                    )
                                )
                            }
                            loadingBar.visibility = View.GONE
                            val gson = Gson()
                            try {
                                val objr = JSONObject(response.body()!!.toString())
                                val status = objr.getString("status")
                                // A status other than "1" is ignored here without any message,
                                // unlike in callapi_get_po_data.
                                if (status == "1") {
                                    // GST arrives as a whole percentage
                                    val gst = objr.getString("gst")
                                    // total_list holds the GST percentage, not a list.
                                    val total_list = Integer.parseInt(gst)
                                    currentGST = total_list.toDouble()
                                    // The server sends GST as a whole percentage, stored here as a
                                    // fraction: "18" becomes 18.0, then 0.18. A decimal such as
                                    // "18.5" makes parseInt throw, and the catch below only logs
                                    // it.
                                    currentGST *= 0.01

                                    // All lookup lists are reset before parsing, so a failure
                                    // partway through leaves the later lists empty rather than
                                    // stale.
                                    uomList = ArrayList()
                                    vendorList = ArrayList()
                                    currencyList = ArrayList()
                                    purchaserList = ArrayList()
                                    locationList = ArrayList()

                                    val jsonResponse3 = objr.getJSONArray("vendors")
                                    var type = object : TypeToken<List<VendorModel>>() {}.type
                                    vendorList = gson.fromJson(jsonResponse3.toString(), type)

                                    val jsonResponse = objr.getJSONArray("uoms")
                                    type = object : TypeToken<List<String>>() {}.type
                                    uomList = gson.fromJson(jsonResponse.toString(), type)

                                    val jsonResponse1 = objr.getJSONArray("currencys")
                                    type = object : TypeToken<List<CurrencyModel>>() {}.type
                                    currencyList = gson.fromJson(jsonResponse1.toString(), type)

                                    val jsonResponse2 = objr.getJSONArray("purchasers")
                                    type = object : TypeToken<List<PurchaserModel>>() {}.type
                                    purchaserList = gson.fromJson(jsonResponse2.toString(), type)

                                    val jsonResponse4 = objr.getJSONArray("locations")
                                    type = object : TypeToken<List<Location>>() {}.type
                                    locationList = gson.fromJson(jsonResponse4.toString(), type)

                                    if (from == "view") {
                                        // No loop breaks, so the last matching entry wins. If
                                        // nothing matches, the earlier selection is kept. Vendors
                                        // match on no, currencies on code, purchasers on name and
                                        // locations on postal_code.
                                        for (k in vendorList) {
                                            if (mPOdetails.vendor_no == k.no)
                                                selectedVendor = k
                                        }
                                        for (k in currencyList) {
                                            if (mPOdetails.currency_code == k.code)
                                                selectedCurrency = k
                                        }
                                        for (k in purchaserList) {
                                            if (mPOdetails.purchaser_code == k.name)
                                                selectedPurchaser = k
                                        }
                                        for (k in locationList) {
                                            if (mPOdetails.location_code == k.postal_code)
                                                selectedLocation = k
                                        }
                                        init_allscreen()
                                    } else if (from == "create") {

                                        // In create mode the rows are built from the checked
                                        // quotation items. Each row starts with no discount
                                        // ("0.00"), type "1" and an empty second description.
                                        itemsList_podtl = ArrayList()

                                        for (s in AddQuotation.checkedItemList) {
                                            val itemsModel = POitemModel()
                                            itemsModel.item_id = s.id.toString()
                                            itemsModel.item_no = s.link_item_id.toString()
                                            itemsModel.item_description = s.link_item.toString()
                                            itemsModel.item_description2 = ""
                                            itemsModel.qty = s.quantity.toString()
                                            itemsModel.unit_cost = s.price.toString()
                                            itemsModel.uom = s.uom.toString()
                                            itemsModel.company_ID = s.company_ID
                                            itemsModel.discount_value = "0.00"
                                            itemsModel.type = "1"
                                            itemsList_podtl.add(itemsModel)
                                        }

                                        callapi_item_price()

                                        poitemlistAdapter = POitemListAdapter(this@POForm, itemsList_podtl)
                                        val mLayoutManager = LinearLayoutManager(this@POForm, LinearLayoutManager.VERTICAL, false)
                                        recyviewS2_itemlist.layoutManager = mLayoutManager
                                        recyviewS2_itemlist.adapter = poitemlistAdapter

                                        init_allscreen()

                                    }
                                }
                            } catch (e: Exception) {
                                Log.e("error1", e.toString())
                            }
                        } else {
                            loadingBar.visibility = View.GONE
                        }
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        loadingBar.visibility = View.GONE
                    }
                })
            } else {
                loadingBar.visibility = View.GONE
            }
        } catch (e: Exception) {
            loadingBar.visibility = View.GONE
        }
    }

    fun callapis_change_po_status(status: String) {
        try {
            loadingBar.visibility = View.VISIBLE

            val params = JsonObject()
            var call: Call<JsonObject>? = null

            Log.e("==call apis", " change po status: $status")
            val user_id = sp.pref.getString("userId", "")!!
            params.addProperty("user_id", user_id.toString())
            params.addProperty("po_id", po_id)
            // Every status change sends device "1" with the user and order ids.
            params.addProperty("device", "1")

            if (UtilValidate.isConnectivity(this)) {
                // Each action also sets the tab POFragment will show: approve gives "2", cancel
                // and reject give "34", submit gives "1", clone gives "0". An unrecognised status
                // leaves call null, so call!! throws and the catch hides the loading bar.
                if (status == "approve") {
                    val apiService = RestServiceBuilder.getApiService()!!
                    call = apiService.approvePO(params)
                    POFragment.selected_tab_status = "2"
                } else if (status == "cancel") {
                    val apiService = RestServiceBuilder.getApiService()!!
                    call = apiService.cancelPO(params)
                    POFragment.selected_tab_status = "34"
                } else if (status == "reject") {
                    val apiService = RestServiceBuilder.getApiService()!!
                    call = apiService.rejectPO(params)
                    POFragment.selected_tab_status = "34"
                } else if (status == "submit") {
                    val apiService = RestServiceBuilder.getApiService()!!
                    call = apiService.submitPO(params)
                    POFragment.selected_tab_status = "1"
                } else if (status == "clone") {
                    val apiService = RestServiceBuilder.getApiService()!!
                    call = apiService.clonePO(params)
                    POFragment.selected_tab_status = "0"
                } else if (status == "cancel_appr_reject") {
                    val apiService = RestServiceBuilder.getApiService()!!
                    call = apiService.cancelPendingPO(params)
                    // The action depends on the tab the order was opened from
                    if (POFragment.selected_tab_status == "2")
                        params.addProperty("action", 1)
                    else if (POFragment.selected_tab_status.contains("3"))
                        params.addProperty("action", 2)
                    POFragment.selected_tab_status = "0"
                }
                Log.v("Param ", params.toString())
                call!!.enqueue(POFormChangePoStatusCallback(this))
            }
        } catch (ec: Exception) {
            loadingBar.visibility = View.GONE
            Log.e("excpt755 ", ec.toString())
        }
    }

}
