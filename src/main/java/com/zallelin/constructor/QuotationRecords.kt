/*
 * Shows the quotation records for the request held in requestForm.requestId1, fetched from the
 * server. onCreate stores the preference wrapper and its editor in the companion object, applies
 * the saved theme and language, inflates the layout, binds the RecyclerView and then sends the
 * request. The asynchronous callback parses the JSON body, replaces the shared quotationRecordList
 * and attaches a new adapter, or shows a dialog when the list is empty. The order matters: the
 * theme is set before setContentView, and recyclerView is bound before the callback can use it.
 */
package com.zallelin.constructor

import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.adapter.QuotationRecordAdapter
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.model.CompareQuotationListModel
import com.zallelin.constructor.utils.LocaleManagerMew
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

class QuotationRecords : AppCompatActivity() {

    /**
     * These fields are static, so every instance shares them, and each onCreate overwrites them;
     * reading sp or ed before the first onCreate throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var sp: SharedPreference
        lateinit var ed: SharedPreferences.Editor
        var quotationRecordList: ArrayList<CompareQuotationListModel> = ArrayList()
    }

    /**
     * Assigned in initview; the response callback reads it, so initview must run before the
     * request is sent.
     */
    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sp = SharedPreference(this)
        ed = sp.editor
        // Runs after sp is assigned because it reads preferences, and before setContentView so the
        // chosen theme styles the inflated views.
        load_app_theme()
        setContentView(R.layout.activity_quotation_records)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        initview()

        callAPI_get_quotation()

    }

    /**
     * Builds a JSON body from the stored userId and the current request id, checks connectivity,
     * then enqueues the call; Retrofit on Android delivers the callback on the main thread, so it
     * can touch views directly. The outer catch only covers exceptions thrown while building or
     * enqueuing the request, not errors inside the callback.
     */
    fun callAPI_get_quotation() {
        try {
            val params = JsonObject()
            val userId = sp.pref.getString("userId", "")
            params.addProperty("user_id", userId!!.toString())
            params.addProperty("request_id", requestForm.requestId1.id.toString())
            Log.e(" === ", "callAPI_getQuotation ==   params: $params")
            if (UtilValidate.isConnectivity(this)) {
                // A null service makes !! throw here, and the outer catch turns that into the
                // "..1" toast.
                val apiService = RestServiceBuilder.getApiService()!!
                apiService.getQuotation(params).enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                        if (response.isSuccessful) {
                            val s: String = response.body().toString()
                            // Log the response body in chunks of 1000 characters
                            val size = 1000
                            // Logs the body in slices of size characters: with a 2500-character
                            // body, s.length / size is 2, so i runs 0 to 2 and logs [0,1000),
                            // [1000,2000) and [2000,2500); a body of exactly 2000 characters also
                            // logs an empty third slice.
                            var i = 0
                            while (i <= s.length / size) {
                                var end = size * (i + 1)
                                if (end > s.length) {
                                    end = s.length
                                }
                                Log.v("Response: ", s.substring(i * size, end))
                                i++
                            }
                            try {
                                val gson = Gson()
                                try {
                                    // The body is parsed again with org.json; getString also
                                    // returns a numeric status as text, so a number 1 matches "1"
                                    // too.
                                    val obj = JSONObject(response.body().toString())
                                    val status = obj.getString("status")
                                    // Any other status falls through silently, with no toast or
                                    // dialog, and the old list and adapter stay in place.
                                    if (status == "1") {
                                        quotationRecordList = ArrayList<CompareQuotationListModel>()
                                        // If "quotations" is missing or is not an array, this
                                        // throws a JSONException, which the catch below logs.
                                        val resultJsonArray = obj.getJSONArray("quotations")
                                        val listType = object : TypeToken<ArrayList<CompareQuotationListModel?>?>() {}.type
                                        quotationRecordList = gson.fromJson(resultJsonArray.toString(), listType)
                                        if (!quotationRecordList.isEmpty()) {
                                            // A new adapter and layout manager are created on
                                            // every successful response, replacing whatever the
                                            // RecyclerView showed before.
                                            val quotationRecordAdapter = QuotationRecordAdapter(this@QuotationRecords, quotationRecordList)
                                            val layoutManager = LinearLayoutManager(
                                                this@QuotationRecords,
                                                LinearLayoutManager.VERTICAL,
                                                false
                                            )
                                            recyclerView.setLayoutManager(layoutManager)
                                            recyclerView.setAdapter(quotationRecordAdapter)
                                        } else {
                                            AlertDialog.Builder(this@QuotationRecords)
                                                .setTitle("Empty!")
                                                .setMessage("No quotation record found!")
                                                .setNegativeButton("OK") { di, _ ->
                                                    di.cancel()
                                                }.show()
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Parsing errors are only logged; the user gets no message.
                                    Log.e("error1", e.toString())
                                }
                            } catch (e: Exception) {
                                Log.e("error12", e.toString())
                            }
                        } else {
                            // Reached for HTTP responses outside the 2xx range.
                            Toast.makeText(
                                this@QuotationRecords,
                                "Sorry, Some error occurred please try again later..",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    // Transport failures such as timeouts are only logged; no feedback is shown.
                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        Log.e("error123", t.toString())
                    }
                })
            } else {
                // Without connectivity nothing is enqueued.
                Toast.makeText(
                    this, "Sorry, network error!",
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            Log.e("===", "  error_callAPI: $e")
            Toast.makeText(this, "Sorry, Some error occurred please try again later..1", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Must run after setContentView, or findViewById returns null and the cast throws.
     */
    fun initview(){
        recyclerView = findViewById<View>(R.id.quotation_records_recycler_list) as RecyclerView
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The action-bar up arrow enabled in onCreate is handled like the back key.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Reads the theme with Constant.theme as its default; any name not in the list, including a
     * null result, falls back to BlueTheme.
     */
    fun load_app_theme() {
        when (sp.pref.getString("theme", Constant.theme)) {
            "Green" -> {
                setTheme(R.style.GreenTheme)
            }
            "Orange" -> {
                setTheme(R.style.OrangeTheme)
            }
            "Blue" -> {
                setTheme(R.style.BlueTheme)
            }
            "Red" -> {
                setTheme(R.style.RedTheme)
            }
            "Purple" -> {
                setTheme(R.style.PurpleTheme)
            }
            "Dark" -> {
                setTheme(R.style.DarkTheme)
            }
            else -> {
                setTheme(R.style.BlueTheme)
            }
        }

        // Only "English" and "Chinese" are recognised; any other stored value, for example
        // "French", makes both calls with the English flag.
        when (sp.pref.getString("language", Constant.currentLanguage)) {
            "English" -> {
                LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
                LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
            }
            "Chinese" -> {
                LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mChineseFlag)
                LocaleManagerMew.updateResources(this, LocaleManagerMew.mChineseFlag)
            }
            else -> {
                LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
                LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
            }
        }

    }
}
