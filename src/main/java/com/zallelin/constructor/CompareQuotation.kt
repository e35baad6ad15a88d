/*
 * Lets the user pick items from a list, posts them to a compare-quotation web call, and pages
 * through the returned quotation groups one at a time. One layout holds two panels: a selection
 * panel listing requestForm.itemList1 with a compare button, and a comparison panel with
 * previous/next controls and an "i / n" counter. Pressing compare sends
 * AddQuotation.checkedItemList with the stored user id. A status of "1" fills quotationsList and
 * swaps the panels. Paging state lives in the companion object, so every instance shares it.
 */
package com.zallelin.constructor

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.adapter.CompareQuotationAdapter
import com.zallelin.constructor.adapter.itemsAdapter4
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.model.CompareQuotationListModel
import com.zallelin.constructor.model.CompareQuotationModel
import com.zallelin.constructor.utils.LocaleManagerMew
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompareQuotation : AppCompatActivity() {


    /**
     * Views of the selection panel, bound in initview. They are lateinit, so reading them before
     * initview throws.
     */
    lateinit var screen_1_layout : RelativeLayout
    lateinit var recycler_view_screen1 : RecyclerView
    lateinit var btn_compare_quotation : Button


    /**
     * Views of the comparison panel. The title shows the current group's link_id, and
     * index_item_txtview_screen2 shows "current / total".
     */
    lateinit var screen_2_layout : LinearLayout
    lateinit var title_txtview_screen2 : TextView
    lateinit var recycler_view_screen2 : RecyclerView
    lateinit var go_next_txtview_screen2 : TextView
    lateinit var go_last_txtview_screen2 : TextView
    lateinit var index_item_txtview_screen2 : TextView

    /**
     * These members belong to the class rather than to an instance, so they outlive one activity
     * and are shared by all of them.
     */
    companion object{
        lateinit var sp: SharedPreference
        lateinit var ed: SharedPreferences.Editor
        var quotationModel : CompareQuotationModel
        var quotationsList = ArrayList<CompareQuotationModel>()
        /**
         * Copy of the quotation entries of the group on screen. Each response and each page change
         * replaces it with a new list before a new adapter is built on it.
         */
        var quotationList_sub : ArrayList<CompareQuotationListModel>
        var mCompareQuotationAdapter = CompareQuotationAdapter
        /**
         * 1-based position of the group on screen; group i is read from quotationsList[i-1]. It
         * starts at 0 and is set to 1 by a successful response.
         */
        var current_item_index : Int = 0
        var total_item_index : Int = 0

        /**
         * Gives the non-lateinit members their starting values when the companion is first loaded.
         */
        init {
            quotationModel = CompareQuotationModel()
            quotationList_sub = ArrayList()

        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // sp must exist before load_app_theme, which reads the theme and language from it.
        sp = SharedPreference(this)
        ed = sp.editor
        // The theme is applied before setContentView so the layout is inflated with it.
        load_app_theme()
        setContentView(R.layout.activity_compare_quotation)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Binds the lateinit views before any adapter or click handler below uses them.
        initview()

        // Starts each visit with an empty selection, which the compare button checks before
        // calling the API.
        AddQuotation.checkedItemList = ArrayList()
        val itemAdapter: itemsAdapter4 = itemsAdapter4(this, requestForm.itemList1, "compare_quotation")
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler_view_screen1.layoutManager = layoutManager
        recycler_view_screen1.adapter = itemAdapter

        btn_compare_quotation.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (!AddQuotation.checkedItemList.isNullOrEmpty()){
                    callAPI_compare_quotation()
                }else{
                    Toast.makeText(this@CompareQuotation, "Please select at least one item!!", Toast.LENGTH_LONG).show()
                }
            }
        })


        // Steps back one group. For example, with 3 / 5 on screen the index becomes 2, and
        // quotationsList[1] is shown as "2 / 5".
        go_last_txtview_screen2.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Does nothing when there is only one group or the first group is already shown.
                if (total_item_index == 1 || current_item_index == 1){ }
                else{
                    if ((current_item_index > 0) ){
                        current_item_index -= 1
                        title_txtview_screen2.text = quotationsList[current_item_index-1].link_id.toString()
                        index_item_txtview_screen2.text = "$current_item_index" + " / " + "$total_item_index"
                        // Builds a fresh list, then a new adapter and layout manager, instead of
                        // changing the list the old adapter holds.
                        quotationList_sub = ArrayList()
                        for (data in quotationsList[current_item_index-1].quotation!!.iterator()){
                            quotationList_sub.add(data)
                        }
                        val mAdapter = CompareQuotationAdapter(this@CompareQuotation, quotationList_sub)
                        val mLayoutManager : LinearLayoutManager = LinearLayoutManager(this@CompareQuotation, RecyclerView.VERTICAL, false)
                        recycler_view_screen2.layoutManager = mLayoutManager
                        recycler_view_screen2.adapter = mAdapter
                    }
                }
            }
        })

        // Steps forward one group. For example, with 2 / 5 on screen the index becomes 3, and
        // quotationsList[2] is shown.
        go_next_txtview_screen2.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                Log.e("-----", "clicked go_next_txtview_screen2")
                // Does nothing on the last group, and when only one group exists. Before any
                // response both counters are 0, so the equality test also blocks the click.
                if (total_item_index == 1 || (total_item_index == current_item_index)){ }
                else{
                    if (
                        (total_item_index > current_item_index)
                    ){
                        current_item_index += 1
                        title_txtview_screen2.text = quotationsList[current_item_index-1].link_id.toString()
                        index_item_txtview_screen2.text = "$current_item_index" + " / " + "$total_item_index"
                        quotationList_sub = ArrayList()
                        for (data in quotationsList[current_item_index-1].quotation!!.iterator()){
                            quotationList_sub.add(data)
                        }
                        val mAdapter = CompareQuotationAdapter(this@CompareQuotation, quotationList_sub)
                        val mLayoutManager : LinearLayoutManager = LinearLayoutManager(this@CompareQuotation, RecyclerView.VERTICAL, false)
                        recycler_view_screen2.layoutManager = mLayoutManager
                        recycler_view_screen2.adapter = mAdapter
                    }
                }
            }
        })


    }


    /**
     * The up arrow enabled in onCreate is handled like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }




    //    ================================================ callAPI_compare_quotation
    fun callAPI_compare_quotation() {
        // Catches exceptions thrown while building the request, and shows a toast marked with a
        // trailing 1.
        try {
            val paramObject = JsonObject()
            // Falls back to an empty user id if none is stored.
            val userId : String = sp.pref.getString("userId", "")!!
            paramObject.addProperty("user_id", userId)


            // Each checked item becomes an object holding link, link_id and item_id, collected
            // under "items".
            val comparisonItems_arr = JsonArray()
            for (compareItem in AddQuotation.checkedItemList) {
                val compareObj = JsonObject()
                compareObj.addProperty("link",compareItem.link)
                compareObj.addProperty("link_id",compareItem.link_item_id)
                compareObj.addProperty("item_id",compareItem.id)
                comparisonItems_arr.add( compareObj )
            }
            paramObject.add("items",comparisonItems_arr)
            Log.e(" === ", "callAPI_compareQuotation ==   params: " + paramObject.toString())
            // With no connectivity, the call is not made and only a toast is shown.
            if (UtilValidate.isConnectivity(this)) {
                val apiService = RestServiceBuilder.apiService
                // Retrofit on Android runs these callbacks on the main thread, so they can update
                // views directly.
                apiService!!.compareQuotation(paramObject).enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        if (response.isSuccessful) {
                            val mResponse = response.body()
                            // log the response in chunks of 1000 characters
                            val chunkCount = mResponse.toString().length / 1000 // integer division
                            // The range is inclusive, so a 2500-character body gives chunkCount 2.
                            // The chunks are 0–1000 and 1000–2000, and the last pass logs from
                            // 2000 to the end because its max of 3000 passes the length.
                            for (i in 0..chunkCount) {
                                val max = 1000 * (i + 1)
                                if (max >= mResponse.toString().length) {
                                    Log.v("Response: ", mResponse.toString().substring(1000 * i))
                                } else {
                                    Log.v("Response: ", mResponse.toString().substring(1000 * i, max))
                                }
                            }
                            try {
                                val gson = Gson()
                                try {
                                    // getString and getJSONArray throw if a key is missing. The
                                    // exception is caught below, logged as "error1", and the
                                    // selection panel stays visible.
                                    val jsonObject = JSONObject(response.body().toString())
                                    val result = jsonObject.getString("status")
                                    val quotations_json : String = jsonObject.getString("quotations")
                                    // Any other status leaves the panels and counters unchanged.
                                    if (result == "1") {
                                        quotationsList = ArrayList()

                                        val jsonArray = jsonObject.getJSONArray("quotations")
                                        val listType = object : TypeToken<ArrayList<CompareQuotationModel>>() {}.type
                                        // Gson turns the "quotations" array into model objects and
                                        // replaces the whole list.
                                        quotationsList = gson.fromJson(jsonArray.toString(), listType)
                                        if(quotations_json.isNotEmpty()){
                                            title_txtview_screen2.text = quotationsList[0].link_id.toString()

                                            // Resets paging to the first group, so the counter
                                            // reads "1 / n".
                                            total_item_index = quotationsList.size
                                            current_item_index = 1
                                            index_item_txtview_screen2.text = "$current_item_index" + " / " + "$total_item_index"
                                            quotationList_sub = ArrayList()

                                            // A null quotation field throws here. The inner catch
                                            // logs it, and the panels are not switched.
                                            for (data in quotationsList[0].quotation!!.iterator()){
                                                quotationList_sub.add(data)
                                            }

                                            val mAdapter = CompareQuotationAdapter(this@CompareQuotation, quotationList_sub)
                                            val mLayoutManager : LinearLayoutManager = LinearLayoutManager(this@CompareQuotation, RecyclerView.VERTICAL, false)
                                            recycler_view_screen2.layoutManager = mLayoutManager
                                            recycler_view_screen2.adapter = mAdapter
                                        }
                                        // switch to the comparison screen
                                        screen_1_layout.visibility = View.GONE
                                        screen_2_layout.visibility = View.VISIBLE
                                    }

                                } catch (e: Exception) {
                                    Log.e("error1", e.toString())
                                }

                            } catch (ex: Exception) {
                                Log.e("error12", ex.toString())
                            }

                        } else {
                            // A response with a non-success HTTP code only shows a toast. The
                            // counters and panels stay as they were.
                            Toast.makeText(this@CompareQuotation, "Sorry, Some error occurred please try again later..", Toast.LENGTH_LONG).show()
                        }
                    }

                    // Transport failures are only logged; the user sees no message.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        Log.e("error123", t.toString())
                    }
                })
            } else {
                Toast.makeText(this, "Sorry, network error!", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Log.e("===", "  error_callAPI: $e")
            Toast.makeText(this, "Sorry, Some error occurred please try again later..1", Toast.LENGTH_LONG).show()
        }
    }







    /**
     * Looks up the views of both panels and shows only the selection panel at the start.
     */
    fun initview() {
        screen_1_layout = findViewById<RelativeLayout>(R.id.compare_quotation_screen_1)
        recycler_view_screen1 = findViewById<RecyclerView>(R.id.compare_quotation_recycler_list)
        btn_compare_quotation = findViewById<Button>(R.id.compare_quotation_btn_compare_quotation)

        screen_2_layout = findViewById<LinearLayout>(R.id.compare_quotation_screen_2)
        title_txtview_screen2 = findViewById<TextView>(R.id.compare_quotation_title_txtview)
        recycler_view_screen2 = findViewById<RecyclerView>(R.id.compare_quotation_recycler_list2)
        index_item_txtview_screen2 = findViewById<TextView>(R.id.compare_quotation_currentindex)
        go_last_txtview_screen2 = findViewById<TextView>(R.id.compare_quotation_golast)
        go_next_txtview_screen2 = findViewById<TextView>(R.id.compare_quotation_gonext)

        screen_1_layout.visibility = View.VISIBLE
        screen_2_layout.visibility = View.GONE
    }



    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    /**
     * Applies the stored theme and language, using the Constant defaults when no value is stored.
     */
    fun load_app_theme(){
        val theme = sp.pref.getString("theme", Constant.theme)
        if(theme == "Green"){
            setTheme(R.style.GreenTheme)
        }else if(theme == "Orange"){
            setTheme(R.style.OrangeTheme)
        }else if(theme == "Blue"){
            setTheme(R.style.BlueTheme)
        }else if(theme == "Red"){
            setTheme(R.style.RedTheme)
        }else if(theme == "Purple"){
            setTheme(R.style.PurpleTheme)
        }else if(theme == "Dark"){
            setTheme(R.style.DarkTheme)
        }else{
            // An unknown theme name falls back to BlueTheme, the same style as "Blue".
            setTheme(R.style.BlueTheme)
        }

        // A language is both saved as the preference and applied to the resources. Values other
        // than "English" or "Chinese" fall back to English.
        val mAppLanguage = sp.pref.getString("language", Constant.currentLanguage)
        if(mAppLanguage == "English"){
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
        }else if (mAppLanguage == "Chinese"){
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mChineseFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mChineseFlag)
        } else{
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
        }
    }

}
