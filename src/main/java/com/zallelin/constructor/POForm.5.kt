package com.zallelin.constructor

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.adapter.POitemListAdapter
import com.zallelin.constructor.model.POitemModel
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class POForm : AppCompatActivity() {
    /**
     * Kept in the companion object, so the item list and adapter are shared by every POForm
     * instance rather than owned by one activity.
     */
    companion object{
        var itemsList_podtl: ArrayList<POitemModel> = ArrayList()
        lateinit var poitemlistAdapter: POitemListAdapter
    }

    // Sends the PO items to the server and applies the returned unit costs to the item list
    fun callapi_item_price(){
        try {
            val params = JsonObject()
            // Company_ID comes from the first checked item. An empty checkedItemList throws here,
            // and the outer catch zeroes type "1" prices.
            params.addProperty("Company_ID", AddQuotation.checkedItemList[0].company_ID)


            val itemsArray = JsonArray()
            // Sends one entry per item in list order; that order is what the positional copy of
            // unit costs relies on.
            for (ii in itemsList_podtl) {
                val obj: JsonObject
                obj = JsonObject()
                obj.addProperty("item_id", ii.item_id)
                // item_no is sent under the key link_item_id.
                obj.addProperty("link_item_id", ii.item_no)
                obj.addProperty("item_description", ii.item_description)
                obj.addProperty("qty", ii.qty)
                obj.addProperty("unit_cost", ii.unit_cost)
                obj.addProperty("uom", ii.uom)
                obj.addProperty("discount_value", ii.discount_value)
                itemsArray.add(obj)
            }

            params.add("items", itemsArray)

            Log.e(" === ", "call_api_item_price ==   params: "+params.toString())
            /////////////////////
            if(UtilValidate.isConnectivity(this)) {
                // The request is asynchronous. Retrofit on Android delivers these callbacks on the
                // main thread, so the views below are updated directly.
                RestServiceBuilder.apiService!!.itemPrice(params).enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

                        if (response.isSuccessful) {
                            // Log the response in chunks of 1000 characters
                            val string = response.body().toString()
                            var i = 0
                            val len: Int = string.length
                            val step = 1000
                            // Logs the body in 1000-character slices. For example, 2500 characters
                            // gives count 2, and the loop runs i = 0..2 to log 0–1000, 1000–2000
                            // and 2000–2500. A length of exactly 2000 ends with an empty slice.
                            val count = len / step

                            if (count >= 0) {
                                do {
                                    val start = i * step
                                    i++
                                    var end = i * step
                                    if (end > len) {
                                        end = len
                                    }
                                    Log.v("Respon_itemPrice", string.substring(start, end))
                                } while (i != count + 1)
                            }

                            val gson =  Gson()
                            try {
                                val myResponse = response.body()!!.toString()
                                val jotuter = JSONObject(myResponse)
                                // Status is compared as the string "1". A missing "status" or
                                // "response" key throws into the catch below, which rebuilds the
                                // screen without changing any prices.
                                val status = jotuter.getString("status")            //status == 1 => success
                                if (status == "1"){
                                    var myPriceList = ArrayList<POitemModel>()
                                    val array = jotuter.getJSONArray("response")
                                    val gg: Type = object : TypeToken<ArrayList<POitemModel>>() {}.type
                                    myPriceList = gson.fromJson(array.toString(), gg)
                                    // Unit costs are copied by position, so the response must list
                                    // items in the order they were sent. If the counts differ,
                                    // nothing is copied and type "1" items get unit_price "0.00"
                                    // instead.
                                    if(myPriceList.size==itemsList_podtl.size){
                                        for(ii in 0 until myPriceList.size){
                                            itemsList_podtl[ii].unit_cost = myPriceList[ii].unit_cost
                                        }
                                    }else {
                                        for (ii in itemsList_podtl) {
                                            if (ii.type.equals("1")) {
                                                ii.unit_price = "0.00"
                                            }
                                        }
                                    }
                                    poitemlistAdapter.notifyDataSetChanged()
                                    // A new adapter is built over the same shared list and
                                    // attached with a fresh vertical layout manager.
                                    poitemlistAdapter = POitemListAdapter(this@POForm, itemsList_podtl)
                                    val mLayoutManager = LinearLayoutManager(this@POForm, RecyclerView.VERTICAL, false)
                                    recyviewS2_itemlist.layoutManager = mLayoutManager
                                    recyviewS2_itemlist.adapter = poitemlistAdapter
                                    init_allscreen()


                                }else{
                                    poitemlistAdapter = POitemListAdapter(this@POForm, itemsList_podtl)
                                    val mLayoutManager = LinearLayoutManager(this@POForm, RecyclerView.VERTICAL, false)
                                    recyviewS2_itemlist.layoutManager = mLayoutManager
                                    recyviewS2_itemlist.adapter = poitemlistAdapter
                                    init_allscreen()

                                }
                            } catch (e: Exception) {
                                init_allscreen()
                                Log.e("error1", e.toString())

                            }


                        }else{
                            poitemlistAdapter = POitemListAdapter(this@POForm, itemsList_podtl)
                            val mLayoutManager = LinearLayoutManager(this@POForm, RecyclerView.VERTICAL, false)
                            recyviewS2_itemlist.layoutManager = mLayoutManager
                            recyviewS2_itemlist.adapter = poitemlistAdapter
                            init_allscreen()
                            showErrorMessage(this@POForm, "Sorry, server does NOT response")
                            Log.e("Responseeeee: ", " aaaaaahhh server does NOT response" )
                        }
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        // Network failure: type "1" items fall back to unit_price "0.00" before
                        // the screen is initialised.
                        for (ii in itemsList_podtl) {
                            if (ii.type.equals("1")) {
                                ii.unit_price = "0.00"
                            }
                        }
                        init_allscreen()
                        t.printStackTrace()
                        Log.e("Responseeeee: ", " aaaaaahhh4444 failture"+ Unit.toString())

                    }
                })
            }else{
                // Offline: no request is sent. Type "1" prices become "0.00" and the current
                // adapter is told to redraw.
                for (ii in itemsList_podtl) {
                    if (ii.type.equals( "1")) {
                        ii.unit_price = "0.00"
                    }
                }
                poitemlistAdapter.notifyDataSetChanged()
                Log.e("Responseeeee: ", " aaaaaahhh2222 server does NOT response" )

            }


        }catch (e:Exception){
            for (ii in itemsList_podtl) {
                if (ii.type.equals( "1")) {
                    ii.unit_price = "0.00"
                }
            }
            poitemlistAdapter.notifyDataSetChanged()
            init_allscreen()
            Log.e("Responseeeee: ", " aaaaaahhh3333 excpt  "+ e.toString())
        }
    }
    //////////////////////////////////PO scene init
    lateinit var layout_screenaddpo: RelativeLayout
    lateinit var main_screen_layout: RelativeLayout

    lateinit var btnSAddpo_addpo: Button
    /**
     * Shows the add-PO screen in place of the main layout. Its button checks the selection before
     * continuing.
     */
    fun init_screenaddpo(){
        layout_screenaddpo.visibility = View.VISIBLE
        main_screen_layout.visibility = View.GONE
        /////////
        btnSAddpo_addpo.setOnClickListener {
            var hasLink = true
            if (AddQuotation.checkedItemList != null && AddQuotation.checkedItemList.isEmpty()==false){
                // Stops at the first checked item with no link. A null or empty link_item_id both
                // count as unlinked.
                checkLinks@for (item in AddQuotation.checkedItemList){
                    if (item.link_item_id == null || item.link_item_id!!.isEmpty()) {
                        hasLink = false
                        break@checkLinks
                    }
                }
                if (hasLink == true) {
                    // Only once every checked item is linked are the add-PO button and screen
                    // hidden and callapi_po_param called.
                    btnSAddpo_addpo.visibility = View.GONE
                    layout_screenaddpo.visibility = View.GONE
                    main_screen_layout.visibility = View.VISIBLE
                    callapi_po_param()
                }else{
                    android.app.AlertDialog.Builder(this@POForm).setTitle("Warning!").setCancelable(false).setMessage("Please link item before adding PO.").setNegativeButton("OK") { dialog, _ -> dialog.dismiss() }.show()
                }
            }else{
                android.app.AlertDialog.Builder(this@POForm).setTitle("Warning!").setCancelable(false).setMessage("Please selected at least one item.").setNegativeButton("OK") { dialog, _ -> dialog.dismiss() }.show()
            }
        }
    }

}
