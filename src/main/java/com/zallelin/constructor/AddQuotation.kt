/*
 * Builds a supplier quotation for a request and submits it, or loads a saved quotation so it can
 * be changed or deleted; the "from" extra picks the mode, "add" or "edit". In add mode the user
 * moves through three screens: pick items from the request, fill UOM, quantity and price for each
 * checked item, then fill vendor, currency, date, totals, extras and an optional attachment. Edit
 * mode opens straight on the third screen. The network calls chain through Retrofit callbacks: add
 * runs callapi_quotation_params and then callapi_request_details, while edit runs
 * callapi_quotation_data, then callapi_quotation_params, then initSpinner. Selections, flags, item
 * lists and the Base64 attachment live in companion-object fields that listeners, dialogs and
 * callbacks share, so onCreate resets most of them before any screen is used, and save, edit and
 * delete each build a Gson JsonObject from those fields.
 */
package com.zallelin.constructor

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.adapter.AddPrjLocAdapter
import com.zallelin.constructor.adapter.QuotationCreationAdapter
import com.zallelin.constructor.adapter.QuotationEditItemListAdapter
import com.zallelin.constructor.adapter.itemsAdapter4
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.model.CompareQuotationListModel
import com.zallelin.constructor.model.CurrencyModel
import com.zallelin.constructor.model.VendorModel
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.model.requestDetModel
import com.zallelin.constructor.model.uomsModel
import com.zallelin.constructor.utils.LocaleManagerMew
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddQuotation : AppCompatActivity() {
    /**
     * Mode string, read once in onCreate. initview, initSpinner, callapi_quotation_params,
     * setToolBar and the vendor picker all branch on it. A value other than "add" or "edit" starts
     * no API call and sets no screen visibility in initview.
     */
    var from = ""
    lateinit var topBarLayout: CardView

    lateinit var textview_action_bar_title: TextView
    lateinit var linear_back_layout: LinearLayout

    lateinit var loadingBar: RelativeLayout

    lateinit var screen_1_layout: RelativeLayout
    lateinit var itemRecyclerView: RecyclerView
    lateinit var btnAddQuotation: Button

    lateinit var screen_2_layout: RelativeLayout
    lateinit var checkedItem_listview: ListView
    lateinit var btn_next: Button

    lateinit var screen_3_layout: RelativeLayout

    lateinit var vendor_txtview: TextView
    lateinit var vendor_other_editxt: EditText
    lateinit var currency_spinner: Spinner
    lateinit var company_txtview: TextView
    lateinit var project_txtview: TextView
    lateinit var date_txtview: TextView
    lateinit var gst_editxt: EditText
    lateinit var subtotal_editxt: EditText
    lateinit var grandtotal_editxt: EditText
    lateinit var comment_edittxt: EditText
    lateinit var choosefile_txtview: TextView
    lateinit var deletefile_imgview: ImageView
    lateinit var delivery_edittxt: EditText
    lateinit var delivery_checkbox: CheckBox
    lateinit var discount_edittxt: EditText
    lateinit var discount_checkbox: CheckBox
    lateinit var others_edittxt: EditText
    lateinit var others_checkbox: CheckBox
    lateinit var delete_details_textview: TextView

    lateinit var btn_create: Button
    lateinit var btn_back: Button
    lateinit var btn_edit: Button
    lateinit var btn_delete: Button

    lateinit var recyclerView_itemlist_edit: RecyclerView

    /**
     * Filled only in edit mode, from the "group_id" extra. The data, edit and delete calls read
     * that extra again from the intent instead of using this field.
     */
    var group_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // sp must be set before load_app_theme, which reads the saved theme and language from
        // sp.pref. Both sp and ed sit in the companion object, so each onCreate replaces them.
        sp = SharedPreference(this)
        ed = sp.editor

        // A missing or empty extra leaves from as "", which matches neither mode.
        if (!intent.getStringExtra("from").isNullOrEmpty()) {
            from = intent.getStringExtra("from").toString()
        }

        // setTheme only affects views inflated after it, so the theme is applied before
        // setContentView.
        load_app_theme()
        setContentView(R.layout.activity_add_quotation)

        // initview needs the inflated layout for findViewById. It also needs from to be set
        // already, because it picks the visible screen and buttons by mode.
        initview()

        // Companion fields outlive this activity instance, so values from an earlier quotation are
        // cleared here. Without this, a previous vendor, extras flag, date or attachment would be
        // sent with this one.
        choose_file_str = ""
        choose_file_extension = ""
        vendor_id_selected = ""
        vendor_no_selected = ""

        delivery_bit = ""
        delivery_price_str = ""
        discount_str = ""
        discount_bit = ""
        others_str = ""
        others_bit = ""
        date_selected_str = ""


        // Fresh lists for this run. The item popup writes into the objects in
        // itemList_editquotation, and the save and edit calls read their items from these two
        // lists.
        checkedItemList = ArrayList()
        itemList_editquotation = ArrayList()


        if (from == "add") {
            // supportActionBar!! throws if the applied theme gives the activity no action bar.
            // callapi_quotation_params reads requestForm.itemList1[0], so add mode depends on that
            // list already holding the request's items.
            supportActionBar!!.setTitle("Add Quotation")
            callapi_quotation_params()

            // setToolBar runs here with the add title. Edit mode calls it only after the quotation
            // has loaded, because the edit title needs the quotation number.
            setToolBar()
        } else if (from == "edit") {
            supportActionBar!!.setTitle("Edit Quotation")

            // Without a group_id nothing is fetched, and screen 3 stays shown but empty.
            if (!intent.getStringExtra("group_id").isNullOrEmpty()) {
                group_id = intent.getStringExtra("group_id")!!
                callapi_quotation_data()
            }
        }


        // The press only moves on once checkedItemList has at least one entry. A new
        // QuotationCreationAdapter is built over that list on every press, so screen 2 shows the
        // current checked items each time.
        btnAddQuotation.setOnClickListener {
            if (checkedItemList.isEmpty()) {
                Toast.makeText(this, "Please select at least one item!!", Toast.LENGTH_LONG).show()
            } else {
                mQuotationCreationAdapter = QuotationCreationAdapter(this, checkedItemList)
                checkedItem_listview.adapter = mQuotationCreationAdapter

                screen_1_layout.visibility = View.GONE
                screen_2_layout.visibility = View.VISIBLE
                screen_3_layout.visibility = View.GONE
            }
        }

        btn_next.setOnClickListener {
            // Every checked item needs a UOM, a quantity and a price before GST, and null counts
            // as blank. The loop does not stop early. For items [complete, missing qty] the flag
            // ends false and screen 3 is not shown.
            var all_not_empty = true
            for (list in checkedItemList) {
                if (list.uom.isNullOrEmpty() || list.quantity.isNullOrEmpty() || list.price_before_gst.isNullOrEmpty()) all_not_empty =
                    false
            }

            if (all_not_empty) {
                screen_1_layout.visibility = View.GONE
                screen_2_layout.visibility = View.GONE
                screen_3_layout.visibility = View.VISIBLE

                // initSpinner runs on every move to screen 3. In add mode it resets
                // currency_id_selected to the first currency and rebuilds the spinner, so going
                // back and forward again replaces an earlier currency pick. It indexes
                // currencyList[0], so that list must be non-empty by now.
                initSpinner()
            } else {
                Toast.makeText(
                    this,
                    "Please fill blank of UOM / Qty / Price before GST !!",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        if (from == "add") {
            // The default date comes from MainPage.myCalendar, in the same yyyy-MM-dd form that
            // showDateDialog writes, so date_selected_str has one format however it was set. Edit
            // mode takes its date from the loaded quotation instead.
            val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            date_txtview.text = format.format(MainPage.myCalendar.time)

            date_selected_str = format.format(MainPage.myCalendar.time)
        }

        date_txtview.setOnClickListener {
            showDateDialog()
        }

        choosefile_txtview.setOnClickListener {
            showImageTypeDialog(this)
        }

        // The listener ignores its arguments and rereads isChecked. Setting isChecked from code,
        // as the edit load does, also fires it, so the bit and the field's visibility follow.
        // Unchecking clears delivery_price_str but not the field's text, so checking again shows
        // the old amount.
        delivery_checkbox.setOnCheckedChangeListener { _, _ ->
            if (delivery_checkbox.isChecked) {
                delivery_bit = "1"

                delivery_edittxt.visibility = View.VISIBLE
                delivery_checkbox.text = getString(R.string.delivery_charges_text)
            } else {
                delivery_bit = "0"
                delivery_price_str = ""

                delivery_edittxt.visibility = View.GONE
                delivery_checkbox.text = getString(R.string.delivery_text)
            }
        }

        // Same pattern as delivery. The bit becomes "1" or "0", and unchecking clears discount_str
        // and hides the field but keeps its text.
        discount_checkbox.setOnCheckedChangeListener { _, _ ->
            if (discount_checkbox.isChecked) {
                discount_bit = "1"
                discount_edittxt.visibility = View.VISIBLE
            } else {
                discount_bit = "0"
                discount_str = ""
                discount_edittxt.visibility = View.GONE
            }
        }

        // Same as discount, for the others amount held in others_str.
        others_checkbox.setOnCheckedChangeListener { _, _ ->
            if (others_checkbox.isChecked) {
                others_bit = "1"
                others_edittxt.visibility = View.VISIBLE
            } else {
                others_bit = "0"
                others_str = ""
                others_edittxt.visibility = View.GONE
            }
        }

        // Back only goes from screen 3 to screen 2. Values typed on screen 3 stay in their fields
        // and in the companion fields.
        btn_back.setOnClickListener {
            screen_1_layout.visibility = View.GONE
            screen_2_layout.visibility = View.VISIBLE
            screen_3_layout.visibility = View.GONE
        }

        btn_create.setOnClickListener {
            if (vendor_no_selected.isEmpty()) {
                Toast.makeText(this, "Please select a vendor!", Toast.LENGTH_LONG).show()
            } else {
                // "Other" is the value the vendor picker stores when the user takes its first row,
                // which stands for a vendor typed by hand.
                if (vendor_no_selected == "Other") {
                    if (vendor_other_editxt.text.toString().isEmpty()) {
                        Toast.makeText(this, "Please write Other Vendor name!", Toast.LENGTH_LONG)
                            .show()
                        return@setOnClickListener
                    }
                }

                // Empty until initSpinner or the currency spinner's listener sets it.
                if (currency_id_selected == "") {
                    Toast.makeText(this, "Please select a currency!", Toast.LENGTH_LONG).show()
                } else {

                    if (delivery_checkbox.isChecked) {
                        if (delivery_edittxt.text.toString().isEmpty()) {
                            Toast.makeText(
                                this,
                                "Please fill the blank of delivery price!",
                                Toast.LENGTH_LONG
                            ).show()
                            return@setOnClickListener
                        }
                    }

                    if (discount_checkbox.isChecked) {
                        if (discount_edittxt.text.toString().isEmpty()) {
                            Toast.makeText(
                                this,
                                "Please fill the blank of discount!",
                                Toast.LENGTH_LONG
                            ).show()
                            return@setOnClickListener
                        }
                    }

                    if (others_checkbox.isChecked) {
                        if (others_edittxt.text.toString().isEmpty()) {
                            Toast.makeText(
                                this,
                                "Please fill the blank of others!",
                                Toast.LENGTH_LONG
                            ).show()
                            return@setOnClickListener
                        }
                    }

                    // Grand total is the only total that must be filled. GST and subtotal may be
                    // empty and are then sent as empty strings.
                    if (grandtotal_editxt.text.toString().isEmpty()) {
                        Toast.makeText(
                            this,
                            "Please fill the blank of Grand Total!",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        callapi_save_quotation()
                    }
                }
            }
        }

        // Same checks as btn_create, plus a non-empty item list. Edit mode has no screen 1 or 2 to
        // require items, and its item list comes from the loaded quotation.
        btn_edit.setOnClickListener {
            if (vendor_no_selected.isEmpty()) {
                Toast.makeText(this, "Please select a vendor!", Toast.LENGTH_LONG).show()
            } else {
                if (vendor_no_selected == "Other") {
                    if (vendor_other_editxt.text.toString().isEmpty()) {
                        Toast.makeText(this, "Please write Other Vendor name!", Toast.LENGTH_LONG)
                            .show()
                        return@setOnClickListener
                    }
                }

                if (currency_id_selected == "") {
                    Toast.makeText(this, "Please select a currency!", Toast.LENGTH_LONG).show()
                } else {

                    if (itemList_editquotation.isEmpty()) {
                        Toast.makeText(this, "Please add at least one item!", Toast.LENGTH_LONG)
                            .show()
                    } else {
                        if (delivery_checkbox.isChecked) {
                            if (delivery_edittxt.text.toString().isEmpty()) {
                                Toast.makeText(
                                    this,
                                    "Please fill the blank of delivery price!",
                                    Toast.LENGTH_LONG
                                ).show()
                                return@setOnClickListener
                            }
                        }

                        if (discount_checkbox.isChecked) {
                            if (discount_edittxt.text.toString().isEmpty()) {
                                Toast.makeText(
                                    this,
                                    "Please fill the blank of discount!",
                                    Toast.LENGTH_LONG
                                ).show()
                                return@setOnClickListener
                            }
                        }

                        if (others_checkbox.isChecked) {
                            if (others_edittxt.text.toString().isEmpty()) {
                                Toast.makeText(
                                    this,
                                    "Please fill the blank of others!",
                                    Toast.LENGTH_LONG
                                ).show()
                                return@setOnClickListener
                            }
                        }

                        if (grandtotal_editxt.text.toString().isEmpty()) {
                            Toast.makeText(
                                this,
                                "Please fill the blank of Grand Total!",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            callapi_edit_quotation()
                        }
                    }
                }
            }
        }

        // Attached to the edit item list in both modes. Only edit mode gives that list an adapter
        // in this class.
        val eListener = QuotationSwipeHelper(this, applicationContext, recyclerView_itemlist_edit)
        eListener.attachSwipe()

        // Delete goes straight to callapi_delete_quotation with the group_id extra. The button is
        // visible only in edit mode.
        btn_delete.setOnClickListener { callapi_delete_quotation() }

        // Clearing both fields marks the attachment as removed. In edit mode an empty
        // choose_file_str that differs from the saved attachment makes callapi_edit_quotation send
        // attachment_type "2".
        deletefile_imgview.setOnClickListener {
            choose_file_str = ""
            choose_file_extension = ""
            choosefile_txtview.text = "choose file"

            Toast.makeText(this, "Delete attachment!", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Sends a new quotation. It first resolves the vendor: a listed vendor gets its name from
     * vendorList, while "Other" sends vendor and id "0" with the typed name. It then formats the
     * extras and totals, builds one item object per checked item, and enqueues saveQuotation with
     * SaveQuotationCallback. Any parse error stops it before the request and shows a toast.
     */
    fun callapi_save_quotation() {
        if (vendor_no_selected != "Other") {
            for (item in vendorList) {
                if (item.no == vendor_no_selected) {
                    vendor_other_name = item.name.toString()
                    break
                }
            }
        } else {
            // After this, vendor_no_selected is "0", not "Other". A second press therefore skips
            // the typed-name check and this branch. The loop above then finds no vendor unless one
            // has the number "0", so vendor_other_name keeps the typed name.
            vendor_no_selected = "0"
            vendor_id_selected = "0"
            vendor_other_name = vendor_other_editxt.text.toString()
        }

        // The comment is read outside the try and sent as typed, empty or not.
        val other_comment = comment_edittxt.text.toString()
        try {
            // String.format uses the device's default locale, so the decimal separator in these
            // amounts follows that locale.
            if (delivery_bit == "1") {
                // Extras are sent with two decimals. For example, "12.5" becomes "12.50". An
                // unchecked extra is sent as an empty string. Text that does not parse lands in
                // the catch below, and nothing is sent.
                delivery_price_str = String.format("%.2f", delivery_edittxt.text.toString().toDouble())
            } else {
                delivery_price_str = ""
            }
            if (discount_bit == "1") {
                discount_str = String.format("%.2f", discount_edittxt.text.toString().toDouble())
            } else {
                discount_str = ""
            }
            if (others_bit == "1") {
                others_str = String.format("%.2f", others_edittxt.text.toString().toDouble())
            } else {
                others_str = ""
            }

            // Shown before any parsing. This method hides it again only on the no-network and
            // exception paths.
            loadingBar.visibility = View.VISIBLE

            val params = JsonObject()
            params.addProperty("user_id", sp.pref.getString("userId", "")!!)
            // The company comes from the first checked item. btn_create is only reached after
            // btnAddQuotation has confirmed that the list is non-empty.
            params.addProperty("company", checkedItemList[0].company_ID)
            params.addProperty("vendor", vendor_no_selected)
            params.addProperty("vendor_name", vendor_other_name)
            params.addProperty("currency", currency_id_selected)


            //>>>>BEGIN quotation_items
            val quotation_items = JsonArray()

            // One object per checked item, in list order. Gson's addProperty stores a null String
            // as JSON null, so link_id sends "" when the item has no link instead.
            for (list in checkedItemList) {
                val obj_item = JsonObject()
                obj_item.addProperty("request_id", list.requestId)
                if (list.link_item_id.isNullOrEmpty()) {
                    obj_item.addProperty("link_id", "")
                } else {
                    obj_item.addProperty("link_id", list.link_item_id)
                }
                obj_item.addProperty("item_id", list.id)
                obj_item.addProperty("uom", list.uom)
                obj_item.addProperty("qty", list.quantity)

                // These fields go out as they are, without formatting. A null value becomes JSON
                // null.
                obj_item.addProperty("variation", list.variation)
                obj_item.addProperty("price_before_discount", list.price_before_discount)
                obj_item.addProperty("discount", list.discount)
                obj_item.addProperty("price", list.price_before_gst)

                obj_item.addProperty("warranty", list.warranty)
                obj_item.addProperty("leadtime", list.lead_time)

                quotation_items.add(obj_item)
            }

            params.add("item", quotation_items)
            //>>>>END quotation_items

            params.addProperty("comment", other_comment)
            // delivery carries the raw bit, which can be "1", "0", or "" if the checkbox never
            // changed. delivery_price is "" unless the bit is "1".
            params.addProperty("delivery", delivery_bit)
            params.addProperty("delivery_price", delivery_price_str)
            params.addProperty("date", date_selected_str)

            // GST and subtotal are optional: empty sends "", and anything else is reformatted, so
            // "7" goes out as "7.00". Grand total is formatted with no empty check, because
            // btn_create has already refused an empty one.
            if (gst_editxt.text.toString().isEmpty()) {
                params.addProperty("gst", "")
            } else {
                params.addProperty(
                    "gst",
                    String.format("%.2f", gst_editxt.text.toString().toDouble())
                )
            }
            if (subtotal_editxt.text.toString().isEmpty()) {
                params.addProperty("sub_total", "")
            } else {
                params.addProperty(
                    "sub_total",
                    String.format("%.2f", subtotal_editxt.text.toString().toDouble())
                )
            }
            params.addProperty(
                "grand_total",
                String.format("%.2f", grandtotal_editxt.text.toString().toDouble())
            )

            // discount_str and others_str were set at the top of the try, and are "" for an
            // unchecked extra.
            params.addProperty("quotation_discount", discount_str)
            params.addProperty("quotation_others", others_str)

            // pdf carries the Base64 text of whichever attachment was chosen, image or PDF, and
            // extension tells the two apart.
            if (choose_file_str.isEmpty()) {
                params.addProperty("pdf", "")
                params.addProperty("extension", "")
            } else {
                params.addProperty("pdf", choose_file_str)
                params.addProperty("extension", choose_file_extension)
            }

            Log.e(" === ", "callAPI_saveQuotation ==   params: $params")
            // Connectivity is checked only after the params are built, so a parse error is
            // reported before a network one.
            if (UtilValidate.isConnectivity(this)) {
                val apiService = RestServiceBuilder.apiService!!
                apiService.saveQuotation(params)
                    .enqueue(SaveQuotationCallback(this))
            } else {
                loadingBar.visibility = View.GONE
                Toast.makeText(this, "Sorry, network issue!", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            // Reached for a non-numeric extra or total, or any other throw while building. Nothing
            // is sent and the loading bar is hidden.
            loadingBar.visibility = View.GONE
            Toast.makeText(
                this,
                "Sorry, Some error occurred please try again later..",
                Toast.LENGTH_LONG
            ).show()
            Log.e("error1234_expt: ", e.toString())
        }
    }

    /**
     * Fetches the company name, vendors, units and currencies for the company of
     * requestForm.itemList1[0], in both modes. On status "1" it replaces the three companion
     * lists, then continues the mode's chain: edit fills the vendor and currency controls through
     * initSpinner, and add loads the request's items. Other statuses, parse errors and transport
     * failures are only logged, with no toast.
     */
    fun callapi_quotation_params() {
        try {
            val params = JsonObject()
            params.addProperty("user_id", sp.pref.getString("userId", "")!!)
            // Edit mode also takes the company from requestForm.itemList1, not from the loaded
            // quotation. An empty list throws here and lands in the outer catch.
            params.addProperty("company_id", requestForm.itemList1[0].company_ID)
            Log.e(" === ", "callAPI_quotationParam ==   params: $params")
            if (UtilValidate.isConnectivity(this)) {

                val apiService = RestServiceBuilder.apiService!!
                apiService.quotationParam(params).enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(
                        call: Call<JsonObject?>,
                        response: Response<JsonObject?>
                    ) {
                        if (response.isSuccessful) {
                            // log the response in chunks of 1000 characters
                            val chunk_size = 1000
                            // The Gson JsonObject is turned back into text and reparsed with
                            // org.json. A null body becomes the text "null" through Kotlin's
                            // nullable toString, which JSONObject rejects, and the inner catch
                            // logs that.
                            val str_response = response.body().toString()
                            // Logcat shortens very long single messages, so the body is logged in
                            // pieces. A 2500-character body gives bound 2 and pieces 0–1000,
                            // 1000–2000 and 2000–2500. A 2000-character body gives a last piece
                            // that is empty.
                            val bound = str_response.length / chunk_size
                            for (i in 0..bound) {
                                Log.v(
                                    "Response: ",
                                    str_response.substring(
                                        i * chunk_size,
                                        if ((i + 1) * chunk_size > str_response.length) str_response.length else (i + 1) * chunk_size
                                    )
                                )
                            }

                            try {
                                val gson = Gson()
                                try {
                                    val jsonObject = JSONObject(response.body().toString())
                                    // getString throws when a key is missing. company_name must
                                    // therefore be present even when status is not "1"; otherwise
                                    // the inner catch logs the error and nothing else happens.
                                    val mstatus = jsonObject.getString("status")
                                    val mcpyname = jsonObject.getString("company_name")

                                    if (mstatus == "1") {
                                        if (!mcpyname.isNullOrEmpty()) {
                                            company_txtview.text = mcpyname
                                        }

                                        // New list objects replace the old ones rather than being
                                        // cleared, so anything holding an earlier list keeps its
                                        // old contents.
                                        uomList = ArrayList()
                                        vendorList = ArrayList()
                                        currencyList = ArrayList()

                                        val vendor_array = jsonObject.getJSONArray("vendors")
                                        // The TypeToken keeps the generic element type that Gson
                                        // needs to build typed model lists.
                                        val vendorListType =
                                            object : TypeToken<ArrayList<VendorModel?>?>() {}.type
                                        val mVendorList: ArrayList<VendorModel> =
                                            gson.fromJson(vendor_array.toString(), vendorListType)
                                        vendorList = mVendorList

                                        val uom_array = jsonObject.getJSONArray("uoms")
                                        val uomListType =
                                            object : TypeToken<ArrayList<uomsModel?>?>() {}.type
                                        val mtemp_uomList: ArrayList<uomsModel> =
                                            gson.fromJson(uom_array.toString(), uomListType)
                                        uomList = mtemp_uomList

                                        val currency_array = jsonObject.getJSONArray("currencys")
                                        val currencyListType =
                                            object : TypeToken<ArrayList<CurrencyModel?>?>() {}.type
                                        val mCurrencyList: ArrayList<CurrencyModel> =
                                            gson.fromJson(currency_array.toString(), currencyListType)
                                        currencyList = mCurrencyList

                                        // initSpinner looks up vendor names and currency codes in
                                        // the lists just filled, so edit mode can only fill those
                                        // controls from here. Add mode waits for btn_next to call
                                        // initSpinner and loads the item list now.
                                        if (from == "edit") {
                                            initSpinner()
                                        } else if (from == "add") {
                                            callapi_request_details()
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Parse failures are logged only, and the screen is left as it
                                    // was.
                                    Log.e("error1", e.toString())
                                }
                            } catch (j: Exception) {
                                Log.e("error12", j.toString())
                            }
                        } else {
                            Toast.makeText(
                                this@AddQuotation,
                                "Sorry, Some error occurred please try again later..",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    // Transport failures are logged only, with no toast, so the user sees no
                    // change.
                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        Log.e("error123", t.toString())
                    }
                })
            } else {
                Toast.makeText(this, "Sorry, network error!", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Log.e("===", "  error_callAPI_quotationParam: $e")
            Toast.makeText(
                this,
                "Sorry, Some error occurred please try again later..1",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Loads a saved quotation for edit mode by the group_id extra. On status "1" it stores the
     * parsed model in mEditQuotationModel and fills the edit item list and its adapter. It then
     * copies the header values into the screen 3 controls and companion fields. Last, it calls
     * callapi_quotation_params, so initSpinner runs with both the model and the lookup lists in
     * place.
     */
    fun callapi_quotation_data() {
        try {
            val params = JsonObject()
            params.addProperty("user_id", sp.pref.getString("userId", "")!!)
            params.addProperty("group_id", intent.getStringExtra("group_id").toString())
            Log.e(" === ", "callapi_quotation_data ==   params: $params")
            if (UtilValidate.isConnectivity(this)) {

                val apiService = RestServiceBuilder.apiService!!
                apiService.quotationData(params).enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(
                        call: Call<JsonObject?>,
                        response: Response<JsonObject?>
                    ) {
                        if (response.isSuccessful) {
                            // log the response in chunks of 1000 characters
                            val chunk_size = 1000
                            val str_response = response.body().toString()
                            val bound = str_response.length / chunk_size
                            for (i in 0..bound) {
                                Log.v(
                                    "Response: ",
                                    str_response.substring(
                                        i * chunk_size,
                                        if ((i + 1) * chunk_size > str_response.length) str_response.length else (i + 1) * chunk_size
                                    )
                                )
                            }

                            try {
                                val gson = Gson()
                                try {
                                    val jsonObject = JSONObject(response.body().toString())

                                    if (jsonObject.getString("status") == "1") {
                                        // Android's JSONObject.getString turns a nested object
                                        // into its JSON text, which Gson then parses into the
                                        // model.
                                        val mQuotationModel_list = jsonObject.getString("quotation")
                                        val quotationDataType =
                                            object : TypeToken<CompareQuotationListModel?>() {}.type

                                        mEditQuotationModel = CompareQuotationListModel()
                                        val mQuotationModel: CompareQuotationListModel =
                                            gson.fromJson(mQuotationModel_list, quotationDataType)
                                        mEditQuotationModel = mQuotationModel

                                        // An empty item list only shows a toast. The header fields
                                        // below are still filled.
                                        if (mEditQuotationModel.item_data.isNullOrEmpty()) {
                                            Toast.makeText(
                                                this@AddQuotation,
                                                "Sorry, No Data, please try again later..",
                                                Toast.LENGTH_LONG
                                            ).show()

                                        } else {
                                            // Items are added to itemList_editquotation, which
                                            // onCreate emptied. The item popup edits these same
                                            // objects, and callapi_edit_quotation sends them.
                                            for (i in mEditQuotationModel.item_data!!.indices) {
                                                itemList_editquotation.add(mEditQuotationModel.item_data!![i])
                                            }

                                            if (!itemList_editquotation.isEmpty()) {

                                                // The adapter goes into a companion field because
                                                // popupDialog_edit_quotationItem calls
                                                // notifyDataSetChanged on it after a save. That call
                                                // needs this assignment to have run first.
                                                itemAdapter_editquotation = QuotationEditItemListAdapter(
                                                    this@AddQuotation,
                                                    itemList_editquotation
                                                )

                                                val mLayoutManager = LinearLayoutManager(
                                                    this@AddQuotation,
                                                    LinearLayoutManager.VERTICAL,
                                                    false
                                                )
                                                recyclerView_itemlist_edit.layoutManager =
                                                    mLayoutManager
                                                recyclerView_itemlist_edit.adapter =
                                                    itemAdapter_editquotation
                                            }
                                        }

                                        // Only edit mode calls this method, so this block runs for
                                        // every status "1" response.
                                        if (from == "edit") {
                                            if (mEditQuotationModel.attachment.toString()
                                                    .isEmpty()
                                            ) {
                                                choosefile_txtview.text = "No Attachment"
                                                // choose_file_str takes the saved attachment value
                                                // in both branches. callapi_edit_quotation compares
                                                // against that same value to decide whether the
                                                // attachment was kept, replaced or removed.
                                                choose_file_str = mEditQuotationModel.attachment.toString()
                                            } else {
                                                choose_file_str = mEditQuotationModel.attachment.toString()
                                                choosefile_txtview.text = choose_file_str
                                            }

                                            date_selected_str = mEditQuotationModel.date.toString()
                                            date_txtview.text = date_selected_str

                                            if (mEditQuotationModel.comment.toString().isEmpty()) {
                                                comment_edittxt.setText("")
                                            } else {
                                                comment_edittxt.setText(mEditQuotationModel.comment.toString())
                                            }

                                            // A non-empty saved delivery value turns the extra on.
                                            // Setting isChecked fires the checkbox listener, which
                                            // also sets the bit and shows the field, before the
                                            // lines below set the label and the amount.
                                            if (!mEditQuotationModel.delivery.isNullOrEmpty()) {
                                                delivery_bit = "1"
                                                delivery_price_str = mEditQuotationModel.delivery_price.toString()

                                                delivery_checkbox.isChecked = true
                                                // This literal label replaces the string resource
                                                // that the listener has just set.
                                                delivery_checkbox.text = "Delivery Charges"
                                                delivery_edittxt.setText(delivery_price_str)
                                            } else {
                                                delivery_bit = "0"
                                                delivery_price_str = ""
                                            }

                                            // The saved discount and others amounts are restored
                                            // as text, without formatting. callapi_edit_quotation
                                            // reformats them to two decimals when sending.
                                            if (!mEditQuotationModel.q_discount.isNullOrEmpty()) {
                                                discount_bit = "1"
                                                discount_str = mEditQuotationModel.q_discount.toString()

                                                discount_checkbox.isChecked = true
                                                discount_edittxt.setText(discount_str)
                                            } else {
                                                discount_bit = "0"
                                                discount_str = ""
                                            }

                                            if (!mEditQuotationModel.others.isNullOrEmpty()) {
                                                others_bit = "1"
                                                others_str = mEditQuotationModel.others.toString()

                                                others_checkbox.isChecked = true
                                                others_edittxt.setText(others_str)
                                            } else {
                                                others_bit = "0"
                                                others_str = ""
                                            }

                                            if (mEditQuotationModel.gst.isNullOrEmpty()) {
                                                gst_editxt.setText("")
                                            } else {
                                                gst_editxt.setText(mEditQuotationModel.gst.toString())
                                            }

                                            if (mEditQuotationModel.sub_total.isNullOrEmpty()) {
                                                subtotal_editxt.setText("")
                                            } else {
                                                subtotal_editxt.setText(mEditQuotationModel.sub_total.toString())
                                            }

                                            if (mEditQuotationModel.grand_total.isNullOrEmpty()) {
                                                grandtotal_editxt.setText("")
                                            } else {
                                                grandtotal_editxt.setText(mEditQuotationModel.grand_total.toString())
                                            }

                                            // An active value of "2" is treated as deleted. Edit
                                            // and delete are hidden and the deleter and time are
                                            // shown, so the record can only be viewed.
                                            if (mEditQuotationModel.active == "2") {
                                                btn_delete.visibility = View.GONE
                                                btn_edit.visibility = View.GONE

                                                delete_details_textview.visibility = View.VISIBLE

                                                delete_details_textview.text =
                                                    "Deleted by " + mEditQuotationModel.user_name + " at " + mEditQuotationModel.deleted_at
                                            }

                                            // "/" marks a quotation with no project.
                                            if (!mEditQuotationModel.project.isNullOrEmpty()) {
                                                project_txtview.text =
                                                    mEditQuotationModel.project.toString()
                                            } else project_txtview.text = "/"

                                            // setToolBar reads mEditQuotationModel.q_no, so it
                                            // runs only after the model is stored.
                                            setToolBar()
                                        }
                                        // The lookup call comes last so that initSpinner, which it
                                        // starts in edit mode, can read the vendor and currency of
                                        // the model stored above. The call is skipped when status
                                        // is not "1".
                                        callapi_quotation_params()
                                    }
                                } catch (e: Exception) {
                                    Log.e("error1", e.toString())
                                }
                            } catch (j: Exception) {
                                Log.e("error12", j.toString())
                            }
                        } else {
                            Toast.makeText(
                                this@AddQuotation,
                                "Sorry, Some error occurred please try again later..",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        Log.e("error123", t.toString())
                    }
                })
            } else {
                Toast.makeText(this, "Sorry, network error!", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Log.e("===", "  callapi_quotation_data: $e")
            Toast.makeText(
                this,
                "Sorry, Some error occurred please try again later..1",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Sends changes to a loaded quotation. It resolves the vendor as callapi_save_quotation does,
     * formats the extras, and works out how the attachment changed. It then nests the header
     * fields and item_data in a "quotation" object beside user_id and group_id. A bad extra only
     * shows a toast and the request is still built. A bad total goes to the outer catch, which
     * shows a failure dialog that leads to MainPage.
     */
    fun callapi_edit_quotation() {
        try {
            loadingBar.visibility = View.VISIBLE

            // Same vendor resolution as the save path: "Other" becomes "0" together with the typed
            // name.
            if (vendor_no_selected != "Other") {
                for (item in vendorList) {
                    if (item.no == vendor_no_selected) {
                        vendor_other_name = item.name.toString()
                        break
                    }
                }
            } else {
                vendor_no_selected = "0"
                vendor_id_selected = "0"
                vendor_other_name = vendor_other_editxt.text.toString()
            }

            try {
                if (delivery_bit == "1") {
                    delivery_price_str =
                        String.format("%.2f", delivery_edittxt.text.toString().toDouble())
                } else {
                    delivery_price_str = ""
                }

                if (discount_bit == "1") {
                    discount_str =
                        String.format("%.2f", discount_edittxt.text.toString().toDouble())
                } else {
                    discount_str = ""
                }

                if (others_bit == "1") {
                    others_str =
                        String.format("%.2f", others_edittxt.text.toString().toDouble())
                } else {
                    others_str = ""
                }

            } catch (e: Exception) {
                Log.e("error0checkbox", " number input error")
                Toast.makeText(
                    this,
                    "Sorry, your checkbox and input value got issue",
                    Toast.LENGTH_LONG
                ).show()
            }

            // "0" = attachment unchanged, "1" = new attachment, "2" = attachment removed
            var attachment_type = "0"
            // Worked cases: a saved "a.pdf" left untouched gives "0". After the delete icon, the
            // empty string differs and is empty, giving "2". After a new file is chosen, the
            // Base64 text differs and is non-empty, giving "1".
            if (choose_file_str != mEditQuotationModel.attachment.toString()) {
                if (choose_file_str.isEmpty()) {
                    attachment_type = "2"
                } else {
                    attachment_type = "1"
                }
            }


            val params = JsonObject()
            params.addProperty("user_id", sp.pref.getString("userId", "")!!)
            params.addProperty("group_id", intent.getStringExtra("group_id").toString())


            //>>>>BEGIN quotation
            val obj_quotation = JsonObject()

            // The vendor and vendor_name keys are always present, as "" when the companion value
            // is empty.
            if (vendor_no_selected.isEmpty()) {
                obj_quotation.addProperty("vendor", "")
            } else {
                obj_quotation.addProperty("vendor", vendor_no_selected)
            }

            if (vendor_other_name.isEmpty()) {
                obj_quotation.addProperty("vendor_name", "")
            } else {
                obj_quotation.addProperty("vendor_name", vendor_other_name)
            }
            obj_quotation.addProperty("currency", currency_id_selected)

            if (comment_edittxt.text.toString().isEmpty()) {
                obj_quotation.addProperty("comment", "")
            } else {
                obj_quotation.addProperty("comment", comment_edittxt.text.toString())
            }
            // Here an unchecked delivery sends "" for both keys, while the save path sends the bit
            // itself, which may be "0".
            if (delivery_bit == "1") {
                obj_quotation.addProperty("delivery", delivery_bit)
                obj_quotation.addProperty("delivery_price", delivery_price_str)
            } else {
                obj_quotation.addProperty("delivery", "")
                obj_quotation.addProperty("delivery_price", "")
            }
            obj_quotation.addProperty("date", date_selected_str)

            if (gst_editxt.text.toString().isEmpty()) {
                obj_quotation.addProperty("gst", "")
            } else {
                obj_quotation.addProperty(
                    "gst",
                    String.format("%.2f", gst_editxt.text.toString().toDouble())
                )
            }
            if (subtotal_editxt.text.toString().isEmpty()) {
                obj_quotation.addProperty("sub_total", "")
            } else {
                obj_quotation.addProperty(
                    "sub_total",
                    String.format("%.2f", subtotal_editxt.text.toString().toDouble())
                )
            }
            obj_quotation.addProperty(
                "grand_total",
                String.format("%.2f", grandtotal_editxt.text.toString().toDouble())
            )

            // The keys differ from the save path: the discount and others extras go out as
            // q_discount and others.
            if (discount_bit == "1") {
                obj_quotation.addProperty("q_discount", discount_str)
            } else {
                obj_quotation.addProperty("q_discount", "")
            }

            if (others_bit == "1") {
                obj_quotation.addProperty("others", others_str)
            } else {
                obj_quotation.addProperty("others", "")
            }

            //>>> BEGIN item edit
            val item_array_str = JsonArray()
            // The item keys also differ from the save path: price_b_discount and lead_time, with
            // price read from price_from_get_quotation_data, the field the item popup writes.
            // Values go out as typed, with no two-decimal formatting.
            for (list in itemList_editquotation) {
                val obj_item_edit = JsonObject()
                obj_item_edit.addProperty("id", list.id)
                obj_item_edit.addProperty("uom", list.uom)
                obj_item_edit.addProperty("qty", list.quantity)
                obj_item_edit.addProperty("variation", list.variation)
                obj_item_edit.addProperty("price_b_discount", list.price_b_discount)
                obj_item_edit.addProperty("discount", list.discount)
                obj_item_edit.addProperty("price", list.price_from_get_quotation_data)
                obj_item_edit.addProperty("warranty", list.warranty)
                obj_item_edit.addProperty("lead_time", list.lead_time)

                item_array_str.add(obj_item_edit)

            }
            obj_quotation.add("item_data", item_array_str)
            //>>> END item edit

            params.add("quotation", obj_quotation)
            //>>>>END quotation


            if (choose_file_str == mEditQuotationModel.attachment.toString()) {
                // An unchanged attachment sends no content, with attachment_type "" when there is
                // no attachment at all and "0" otherwise. A changed attachment sends the new
                // Base64 and its extension, or "" and "" after a removal, together with the type
                // worked out above.
                params.addProperty("pdf", "")
                params.addProperty("extension", "")

                if (choose_file_str.isEmpty()) {
                    //no attachment
                    params.addProperty("attachment_type", "")
                } else {
                    //attachment unchanged
                    params.addProperty("attachment_type", attachment_type)
                }
            } else {
                params.addProperty("pdf", choose_file_str)
                params.addProperty("extension", choose_file_extension)
                params.addProperty("attachment_type", attachment_type)
            }

            Log.e(" === ", "callapi_edit_quotation ==   params: $params")
            if (UtilValidate.isConnectivity(this)) {
                val apiService = RestServiceBuilder.apiService!!
                apiService.editQuotation(params)
                    .enqueue(EditQuotationCallback(this))

            } else {
                loadingBar.visibility = View.GONE
                Toast.makeText(this, "Sorry, network error!", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            // A parse failure outside the extras block, such as a non-numeric GST, subtotal or
            // grand total, ends here. The dialog cannot be dismissed by tapping outside it, and
            // its OK opens MainPage.
            loadingBar.visibility = View.GONE

            AlertDialog.Builder(this)
                .setTitle("Failed!")
                .setCancelable(false)
                .setMessage("Sorry, You failed to edit Quotation. Do not select any field if you leave it empty")
                .setNegativeButton("OK") { dialog, _ ->
                    dialog.cancel()

                    val intent = Intent(this, MainPage::class.java)
                    startActivity(intent)
                }
                .show()

            Log.e("===", "  errpr callapi_edit_quotation: $e")
            Toast.makeText(
                this,
                "Sorry, Some error occurred please try again later..1",
                Toast.LENGTH_LONG
            ).show()
        }
    }


    /**
     * Asks the server to delete the quotation named by the group_id extra, and
     * DeleteQuotationCallback handles the response. This method hides the loading bar only on the
     * no-network and exception paths.
     */
    fun callapi_delete_quotation() {
        try {
            loadingBar.visibility = View.VISIBLE
            val params = JsonObject()
            params.addProperty("user_id", sp.pref.getString("userId", "")!!)
            params.addProperty("group_id", intent.getStringExtra("group_id").toString())

            Log.e(" === ", "callapi_delete_quotation ==   params: $params")
            if (UtilValidate.isConnectivity(this)) {
                val apiService = RestServiceBuilder.apiService!!
                apiService.deleteQuotation(params)
                    .enqueue(DeleteQuotationCallback(this))
            } else {
                loadingBar.visibility = View.GONE
                Toast.makeText(this, "Sorry, network error!", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            loadingBar.visibility = View.GONE
            Log.e("===", "  callapi_delete_quotation: $e")
            Toast.makeText(
                this,
                "Sorry, Some error occurred please try again later..1",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Loads the items of requestForm.current_request_id and shows them on screen 1 through
     * itemsAdapter4 in "add_quotation" mode. Only callapi_quotation_params calls it, in add mode,
     * after the lookup lists exist. A status other than "1" shows a dialog that back and outside
     * taps cannot cancel.
     */
    fun callapi_request_details() {
        try {
            val params = JsonObject()
            params.addProperty("request_id", requestForm.current_request_id)
            params.addProperty("user_id", sp.pref.getString("userId", "")!!)
            Log.e(" === ", "callAPI_RequestDetails ==   params: $params")
            if (UtilValidate.isConnectivity(this)) {

                val apiService = RestServiceBuilder.apiService!!
                apiService.RequestDetails(params).enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(
                        call: Call<JsonObject?>,
                        response: Response<JsonObject?>
                    ) {
                        if (response.isSuccessful) {
                            // log the response in chunks of 1000 characters
                            val chunk_size = 1000
                            val str_response = response.body().toString()
                            val bound = str_response.length / chunk_size
                            for (i in 0..bound) {
                                Log.v(
                                    "Response: ",
                                    str_response.substring(
                                        i * chunk_size,
                                        if ((i + 1) * chunk_size > str_response.length) str_response.length else (i + 1) * chunk_size
                                    )
                                )
                            }

                            try {
                                val gson = Gson()
                                try {
                                    val jsonObject = JSONObject(response.body().toString())

                                    if (jsonObject.getString("status") == "1") {
                                        val mRequestDetail = jsonObject.getString("response")
                                        val requestDetailsType =
                                            object : TypeToken<requestDetModel?>() {}.type

                                        var mRequestDetModel = requestDetModel()
                                        mRequestDetModel =
                                            gson.fromJson(mRequestDetail, requestDetailsType)

                                        // A fresh list is built for each load. A missing items
                                        // array throws on the !!, which the inner catch logs, and
                                        // screen 1 stays empty.
                                        itemList_addqt = ArrayList()
                                        for (i in 0 until mRequestDetModel.items!!.size) {
                                            itemList_addqt.add(mRequestDetModel.items!![i])
                                        }

                                        itemAdapter_addquotation =
                                            itemsAdapter4(
                                                this@AddQuotation,
                                                itemList_addqt,
                                                "add_quotation"
                                            )
                                        val mLayoutManager =
                                            LinearLayoutManager(
                                                this@AddQuotation,
                                                LinearLayoutManager.VERTICAL,
                                                false
                                            )
                                        itemRecyclerView.layoutManager = mLayoutManager
                                        itemRecyclerView.adapter = itemAdapter_addquotation
                                    } else {
                                        AlertDialog.Builder(this@AddQuotation)
                                            .setTitle("Failed!")
                                            .setCancelable(false)
                                            .setMessage("Sorry, some error happended")
                                            .setNegativeButton("OK", RequestDetailsDismissListener)
                                            .show()
                                    }
                                } catch (e: Exception) {
                                    Log.e("error15", e.toString())
                                }
                            } catch (j: Exception) {
                                Log.e("error1255", j.toString())
                            }
                        } else {
                            Log.e("===", " in add quotation / error_callAPI_request_details: 12")
                            Toast.makeText(
                                this@AddQuotation,
                                "Sorry, Some error occurred please try again later..",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        Log.e("error125", t.toString())
                    }
                })
            } else {
                Log.e("===", " in add quotation / error_callAPI_request_details: 11")
                Toast.makeText(this, "Sorry, network error!", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Log.e("===", " in add quotation / error_callAPI_request_details: $e")
            Toast.makeText(
                this,
                "Sorry, Some error occurred please try again later..1",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Fills the vendor label and the currency spinner on screen 3 and wires up the vendor picker.
     * Add mode starts with no vendor and the first currency. Edit mode restores the saved vendor
     * and puts the saved currency first. It needs vendorList and currencyList from
     * callapi_quotation_params, and in edit mode also mEditQuotationModel.
     */
    fun initSpinner() {
        if (from == "add") {
            vendor_other_editxt.visibility = View.GONE
        } else if (from == "edit") {
            // An empty saved vendor means the quotation used a typed name. The mode becomes
            // "Other", and that name is shown in the text field.
            if (mEditQuotationModel.vendor.toString().isEmpty()) {
                vendor_no_selected = "Other"
                vendor_other_editxt.visibility = View.VISIBLE

                vendor_other_editxt.setText(mEditQuotationModel.vendor_name)
            } else {
                vendor_other_editxt.visibility = View.GONE
                vendor_no_selected = mEditQuotationModel.vendor.toString()
                // If no listed vendor matches the saved number, vendor_no_selected is still set
                // but the label keeps its layout text.
                for (item in vendorList) {
                    if (item.no == vendor_no_selected) {
                        vendor_txtview.text = item.name + " (" + item.no + ")"
                    }
                }
            }
        }

        // The picker opens in the current mode. For a from value other than add or edit, tapping
        // the label does nothing.
        vendor_txtview.setOnClickListener {
            if (from == "add") {
                popup_dialog_select_vendor("add")
            } else if (from == "edit") {
                popup_dialog_select_vendor("edit")
            }
        }


        val currencySpinList: MutableList<String> = ArrayList()

        if (from == "add") {
            // currencyList[0] throws on an empty list, so add mode needs at least one currency
            // from the lookup call.
            currency_id_selected = currencyList[0].code.toString()
            for (item in currencyList) {
                currencySpinList.add(item.code!!)
            }
        } else if (from == "edit") {
            // the quotation's currency goes first, the rest after it
            for (item in currencyList) {
                // Worked example: currencies [AUD, SGD, USD] with a saved SGD give [SGD, AUD,
                // USD]. The second loop skips only the code equal to currency_id_selected.
                if (item.code == mEditQuotationModel.currency.toString()) {
                    currency_id_selected = mEditQuotationModel.currency.toString()
                    currencySpinList.add(currency_id_selected)
                }
            }

            for (item in currencyList) {
                if (item.code != currency_id_selected) currencySpinList.add(item.code.toString())
            }
        }
        val currency_spinner_adapter = ArrayAdapter(this, R.layout.spinner_layout, R.id.textView, currencySpinList)
        currency_spinner.adapter = currency_spinner_adapter
        // A Spinner reports its initial selection once it is laid out, so currency_id_selected
        // becomes the first shown code even without a tap. In edit mode that is the saved
        // currency.
        currency_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                currency_id_selected = if (currency_spinner.selectedItem.toString() == "-- select currency --") {
                    ""
                } else {
                    currency_spinner.selectedItem.toString()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Shows a searchable list with "Other" first and each vendor as "name (no)". Picking a row
     * sets vendor_no_selected and the label and closes the dialog. Picking "Other" also shows the
     * free-text vendor field.
     */
    fun popup_dialog_select_vendor(type: String) {
        val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView: View = layoutInflater.inflate(R.layout.popup_dialog_add_prjct_lct, null)
        val builder = androidx.appcompat.app.AlertDialog.Builder(this).setView(popupView)
        val alertD = builder.create()

        var btnDismiss = popupView.findViewById(R.id.add_prjloc_close_btn) as ImageView
        var editSearch = popupView.findViewById<View>(R.id.add_prjloc_search_user) as EditText
        var searchImg = popupView.findViewById<View>(R.id.add_prjloc_searchImg) as ImageView
        var listview = popupView.findViewById(R.id.add_prjloc_listview) as ListView
        val vendorNameList = ArrayList<String>()

        vendorNameList.add("Other")
        for (i in vendorList) {
            vendorNameList.add(i.name + " (" + i.no + ")")
        }

        val adapter = AddPrjLocAdapter(this, vendorNameList)
        listview.adapter = adapter
        listview.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            // vendor number between the last parentheses of "name (no)"
            val s = vendorNameList[i].substringAfterLast("(").dropLast(1)

            // For "Hardware (North) (V12)", the text after the last "(" is "V12)", and dropping
            // one character leaves "V12", which is matched against each vendor's no. "Other" has
            // no parentheses and takes the else branch.
            if (vendorNameList[i] != "Other") {
                vendor_other_editxt.visibility = View.GONE
                for (item in vendorList) {
                    if (s == item.no.toString()) {
                        vendor_no_selected = item.no.toString()
                        vendor_txtview.text = item.name + " (" + item.no + ")"
                        break
                    }
                }
                alertD.dismiss()
            } else {
                vendor_no_selected = "Other"
                vendor_other_editxt.visibility = View.VISIBLE
                vendor_txtview.text = "Other"

                alertD.dismiss()
            }
        }

        val alertRef = ref(alertD)
        // The search watcher gets the field, adapter, list view, name list and dialog. The close
        // button shares the same dialog reference.
        editSearch.addTextChangedListener(VendorSearchTextWatcher(this, ref(editSearch), ref(adapter), ref(listview), ref(vendorNameList), alertRef))
        btnDismiss.setOnClickListener(AlertDialogDismissClickListener(alertRef))
        alertD.show()
    }

    /**
     * Edits one row of itemList_editquotation in a dialog whose fields are prefilled from the
     * item, with null or empty values shown blank. Save requires a UOM on the item, a quantity and
     * a price before GST. It then writes the text fields back to the same object and refreshes
     * itemAdapter_editquotation. Cancel writes nothing from the text fields. position must index
     * an existing item.
     */
    fun popupDialog_edit_quotationItem(position: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_dialog_quotation_creation)
        dialog.setTitle("Add Quotation")
        // A tap outside does not close the dialog, so typed values are not dropped that way.
        dialog.setCanceledOnTouchOutside(false)

        val alertTitle = dialog.findViewById<TextView>(R.id.quotcrt_popup_itemtitle)
        val uom_spinner = dialog.findViewById<Spinner>(R.id.quotcrt_popup_uom_spinner)
        val qty_editxt = dialog.findViewById<EditText>(R.id.quotcrt_popup_qty_edittxt)
        val variation_editxt = dialog.findViewById<EditText>(R.id.quotcrt_popup_variation_edittxt)
        val leadtime_editxt = dialog.findViewById<EditText>(R.id.quotcrt_popup_leadtime_edittxt)
        val pBeforeDiscount_editxt =
            dialog.findViewById<EditText>(R.id.quotcrt_popup_price_before_discount_edittxt)
        val discount_editxt = dialog.findViewById<EditText>(R.id.quotcrt_popup_discount_edittxt)
        val pBeforeGST_editxt =
            dialog.findViewById<EditText>(R.id.quotcrt_popup_price_before_gst_edittxt)
        val warranty_editxt = dialog.findViewById<EditText>(R.id.quotcrt_popup_warranty_edittxt)
        val btn_cancel = dialog.findViewById<Button>(R.id.quotcrt_popup_btn_cancel)
        val btn_save = dialog.findViewById<Button>(R.id.quotcrt_popup_btn_update)


        if (!itemList_editquotation[position].itemName.isNullOrEmpty()) {
            alertTitle.text = itemList_editquotation[position].itemName
        } else alertTitle.text = ""

        if (!itemList_editquotation[position].quantity.isNullOrEmpty()) {
            qty_editxt.setText(itemList_editquotation[position].quantity.toString())
        } else qty_editxt.setText("")

        if (!itemList_editquotation[position].variation.isNullOrEmpty()) {
            variation_editxt.setText(itemList_editquotation[position].variation.toString())
        } else variation_editxt.setText("")

        if (!itemList_editquotation[position].lead_time.isNullOrEmpty()) {
            leadtime_editxt.setText(itemList_editquotation[position].lead_time.toString())
        } else leadtime_editxt.setText("")

        if (!itemList_editquotation[position].price_b_discount.isNullOrEmpty()) {
            pBeforeDiscount_editxt.setText(itemList_editquotation[position].price_b_discount.toString())
        } else pBeforeDiscount_editxt.setText("")

        if (!itemList_editquotation[position].discount.isNullOrEmpty()) {
            discount_editxt.setText(itemList_editquotation[position].discount.toString())
        } else discount_editxt.setText("")

        if (!itemList_editquotation[position].price_from_get_quotation_data.isNullOrEmpty()) {
            pBeforeGST_editxt.setText(itemList_editquotation[position].price_from_get_quotation_data.toString())
        } else pBeforeGST_editxt.setText("")

        if (!itemList_editquotation[position].warranty.isNullOrEmpty()) {
            warranty_editxt.setText(itemList_editquotation[position].warranty.toString())
        } else warranty_editxt.setText("")

        //----- BEGIN UOM spinner
        val uomSpinList: MutableList<String> = ArrayList()
        // The item's current UOM goes first, so the spinner opens on it, and every other code
        // follows in uomList order. For uom "pcs" and codes [box, pcs, m], the list is [pcs, box,
        // m].
        uomSpinList.add(itemList_editquotation[position].uom.toString())

        for (item in uomList) {
            if (item.code != itemList_editquotation[position].uom) uomSpinList.add(item.code!!)
        }

        val uom_spinner_adapter = ArrayAdapter(this, R.layout.spinner_layout, R.id.textView, uomSpinList)
        uom_spinner.adapter = uom_spinner_adapter
        uom_spinner.onItemSelectedListener = UomSpinnerItemSelectedListener(ref(uom_spinner), position)
        //----- END UOM spinner

        btn_save.setOnClickListener {
            // The UOM is checked on the item itself, not read from the spinner.
            // UomSpinnerItemSelectedListener is what updates it.
            if (itemList_editquotation[position].uom.isNullOrEmpty()) {
                Toast.makeText(
                    this,
                    "Please select UOM !!",
                    Toast.LENGTH_LONG
                ).show()
            } else if (qty_editxt.text.isNullOrEmpty()) {
                Toast.makeText(
                    this,
                    "Please fill Qty !!",
                    Toast.LENGTH_LONG
                ).show()
            } else if (pBeforeGST_editxt.text.isNullOrEmpty()) {
                Toast.makeText(
                    this,
                    "Please fill Price before GST !!",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Only quantity and price before GST were required. Variation, lead time,
                // discount, price before discount and warranty may be empty. All are stored as raw
                // typed text, with no number check, and callapi_edit_quotation sends them as they
                // are.
                itemList_editquotation[position].quantity = qty_editxt.text.toString()
                itemList_editquotation[position].variation = variation_editxt.text.toString()
                itemList_editquotation[position].lead_time = leadtime_editxt.text.toString()
                itemList_editquotation[position].price_b_discount =
                    pBeforeDiscount_editxt.text.toString()
                itemList_editquotation[position].discount = discount_editxt.text.toString()
                itemList_editquotation[position].price_from_get_quotation_data =
                    pBeforeGST_editxt.text.toString()
                itemList_editquotation[position].warranty = warranty_editxt.text.toString()

                // The refresh goes through the companion adapter that callapi_quotation_data set.
                dialog.dismiss()
                itemAdapter_editquotation.notifyDataSetChanged()

                Toast.makeText(this, "Saved successfully!", Toast.LENGTH_LONG).show()
            }
        }

        btn_cancel.setOnClickListener(DismissDialogClickListener(dialog))

        dialog.show()
    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes: 0 is the camera, 1 is the gallery and 2 is a PDF. All three results end
        // the same way. The content is Base64-encoded into choose_file_str, and
        // choose_file_extension tells the server how to read it. Both the image and PDF strings
        // use Base64.DEFAULT, so they contain line breaks.
        if (resultCode != RESULT_CANCELED) {
            // request codes: 0 = camera, 1 = gallery, 2 = pdf
            if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
                // The camera result must carry a Bitmap under the "data" extra. A missing extras
                // bundle throws on the !!.
                val camera_selectedImage = data.extras!!["data"] as Bitmap

                val bytes_camera = ByteArrayOutputStream()
                camera_selectedImage.compress(
                    Bitmap.CompressFormat.PNG,
                    70,
                    bytes_camera
                )
                val bytecamera = bytes_camera.toByteArray()

                choose_file_str = Base64.encodeToString(bytecamera, Base64.DEFAULT)
                choose_file_extension = "jpg"
                choosefile_txtview.text = "camera_image.jpg"

            } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
                val gallery_imageUri = data.data
                // The full picked image is decoded into memory and re-encoded as JPEG at quality
                // 100 before Base64, so the string grows with the image's size.
                val gallery_selectedImage = BitmapFactory.decodeStream(
                    contentResolver.openInputStream(gallery_imageUri!!)
                )

                val bytes_gallery = ByteArrayOutputStream()
                gallery_selectedImage.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    bytes_gallery
                )
                val bytegallary = bytes_gallery.toByteArray()

                choose_file_str = Base64.encodeToString(bytegallary, Base64.DEFAULT)
                choose_file_extension = "jpg"
                choosefile_txtview.text = "gallery_image.jpg"

            } else if (requestCode == 2 && resultCode == RESULT_OK) {
                val pdfUri = data!!.data
                // File is used only to take the last path segment of the URI string for the label.
                // The bytes themselves come through contentResolver.
                val pdf_file = File(pdfUri.toString())

                val inputStream = contentResolver.openInputStream(pdfUri!!)
                choose_file_str = Base64.encodeToString(getBytes(inputStream), Base64.DEFAULT)
                choose_file_extension = "pdf"
                choosefile_txtview.text = "Got your pdf file: " + pdf_file.name
            }
        }
    }

    /**
     * Offers gallery, camera and PDF in a bottom sheet. Gallery and camera taps go to listener
     * classes that are given the sheet, and the PDF row is handled here. Each choice comes back
     * through onActivityResult with the request codes noted there.
     */
    fun showImageTypeDialog(context: Activity) {
        val mBottomSheetDialog = BottomSheetDialog(context)
        mBottomSheetDialog.setContentView(R.layout.items_image_dialog)
        mBottomSheetDialog.setTitle("Select Type")

        val galleryLayout = mBottomSheetDialog.findViewById<LinearLayout>(R.id.galleryLayout)
        val cameraLayout = mBottomSheetDialog.findViewById<LinearLayout>(R.id.cameraLayout)
        val pdfLayout = mBottomSheetDialog.findViewById<LinearLayout>(R.id.pdfLayout)

        pdfLayout!!.visibility = View.VISIBLE
        galleryLayout!!.visibility = View.VISIBLE
        cameraLayout!!.visibility = View.VISIBLE

        galleryLayout.setOnClickListener(GalleryClickListener(context, mBottomSheetDialog))
        cameraLayout.setOnClickListener(CameraClickListener(context, mBottomSheetDialog))
        pdfLayout.setOnClickListener {
            Log.e("Click", "pdf")
            // Without storage permission, the PDF row only asks for it with request code 2 and
            // leaves the sheet open. This class does not override onRequestPermissionsResult, so
            // the user taps PDF again after granting.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE),
                    2
                )
            } else {
                val intent = Intent()
                intent.action = Intent.ACTION_GET_CONTENT
                intent.type = "application/pdf"
                // onActivityResult reads request code 2 as a PDF.
                startActivityForResult(intent, 2)

                mBottomSheetDialog.dismiss()
            }
        }

        mBottomSheetDialog.show()
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns all the bytes. len holds each
     * read's count, so a short last read writes only the bytes it filled. A null stream throws on
     * the !!, and this method does not close the stream.
     */
    @Throws(IOException::class)
    fun getBytes(inputStream: InputStream?): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)

        var len = 0
        while (inputStream!!.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }
        return byteBuffer.toByteArray()
    }


    /**
     * Opens a date picker at Constant's current year, month and day, and writes the choice as
     * yyyy-MM-dd into both the label and date_selected_str.
     */
    fun showDateDialog() {
        val sdf = SimpleDateFormat("yyyy-MM-dd")

        val date = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val formatted_month =
                if ((monthOfYear + 1) < 10) "0" + (monthOfYear + 1) else (monthOfYear + 1).toString()
            // DatePickerDialog months run 0 to 11, so one is added before padding. Month index 2
            // and day 5 give formatted_month "03" and formatted_day "05", and the text ends in
            // "-03-05".
            val formatted_day = if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()

            date_txtview.text = "$year-$formatted_month-$formatted_day"
            date_selected_str = "$year-$formatted_month-$formatted_day"
        }

        // Constant.currentMonth is treated as 1-based, so one is subtracted for the picker's
        // 0-based month.
        DatePickerDialog(
            this,
            date,
            Constant.currentYear,
            Constant.currentMonth - 1,
            Constant.currentDay
        ).show()
    }

    /**
     * Binds every view and sets the starting screen and buttons by mode. Add shows screen 1 with
     * create and back. Edit shows screen 3 with edit, delete and the editable item list. It must
     * run after setContentView and after from is set.
     */
    fun initview() {
        topBarLayout = findViewById(R.id.topBarLayout)
        linear_back_layout = findViewById(R.id.linear_back_layout)
        textview_action_bar_title = findViewById(R.id.textview_action_bar_title)

        loadingBar = findViewById(R.id.locadingBar)

        screen_1_layout = findViewById(R.id.add_quotation_screen_1)
        itemRecyclerView = findViewById<View>(R.id.add_quotation_recycler_list) as RecyclerView
        btnAddQuotation = findViewById(R.id.add_quotation_btn_add_quotation)

        screen_2_layout = findViewById(R.id.add_quotation_screen_2)
        checkedItem_listview = findViewById(R.id.quotcrt_listview)
        btn_next = findViewById(R.id.add_quotation_btn_next)

        screen_3_layout = findViewById(R.id.add_quotation_screen_3)
        company_txtview = findViewById(R.id.quotcrt_company_txtview)
        project_txtview = findViewById(R.id.quotcrt_project_txtview)
        vendor_other_editxt = findViewById(R.id.quotcrt_vendor_edittxtview)

        vendor_txtview = findViewById(R.id.quotcrt_vendor_txtview)
        currency_spinner = findViewById(R.id.quotcrt_currency_spinner)
        date_txtview = findViewById(R.id.quotcrt_date_txtview)
        gst_editxt = findViewById(R.id.quotcrt_edittxtview_gst)
        subtotal_editxt = findViewById(R.id.quotcrt_edittxtview_subtotal)
        grandtotal_editxt = findViewById(R.id.quotcrt_edittxtview_grandtotal)
        choosefile_txtview = findViewById(R.id.quotcrt_choosefile_txtview)
        deletefile_imgview = findViewById(R.id.quotcrt_imgview_delete_attachment)
        comment_edittxt =
            findViewById<View>(R.id.quotcrt_comment_edittxtview) as EditText
        delivery_checkbox = findViewById(R.id.quotcrt_checkbox_delivery)
        delivery_edittxt = findViewById(R.id.quotcrt_delivery_edittxtview)
        discount_checkbox = findViewById(R.id.quotcrt_checkbox_discount)
        discount_edittxt = findViewById(R.id.quotcrt_discount_edittxtview)
        others_checkbox = findViewById(R.id.quotcrt_checkbox_others)
        others_edittxt = findViewById(R.id.quotcrt_others_edittxtview)

        delete_details_textview = findViewById(R.id.quotcrt_textview_delete_details)

        btn_create = findViewById(R.id.quotcrt_btn_create)
        btn_back = findViewById(R.id.quotcrt_btn_back)
        btn_delete = findViewById(R.id.quotcrt_btn_delete)
        btn_edit = findViewById(R.id.quotcrt_btn_edit)

        recyclerView_itemlist_edit = findViewById(R.id.quotcrt_recyview_item_edit)

        if (from == "add") {
            screen_1_layout.visibility = View.VISIBLE
            screen_2_layout.visibility = View.GONE
            screen_3_layout.visibility = View.GONE

            btn_create.visibility = View.VISIBLE
            btn_back.visibility = View.VISIBLE
            btn_delete.visibility = View.GONE
            btn_edit.visibility = View.GONE
            project_txtview.visibility = View.GONE
        } else if (from == "edit") {

            screen_1_layout.visibility = View.GONE
            screen_2_layout.visibility = View.GONE
            screen_3_layout.visibility = View.VISIBLE

            btn_create.visibility = View.GONE
            btn_back.visibility = View.GONE
            btn_delete.visibility = View.VISIBLE
            btn_edit.visibility = View.VISIBLE
            recyclerView_itemlist_edit.visibility = View.VISIBLE
            project_txtview.visibility = View.VISIBLE

        }
    }

    /**
     * super.onBackPressed finishes this activity by default. The request form for
     * requestForm.current_request_id is then started with From "Edit". The toolbar back area
     * routes here too.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        val intent = Intent(this, requestForm::class.java)
        intent.putExtra("From", "Edit")
        intent.putExtra("Details", requestForm.current_request_id)
        startActivity(intent)
        finish()
    }

    /**
     * Wires the toolbar back area to onBackPressed and sets the title. Edit mode needs
     * mEditQuotationModel loaded first, because the title includes q_no.
     */
    fun setToolBar() {
        linear_back_layout.setOnClickListener { onBackPressed() }
        if (from == "edit") {
            textview_action_bar_title.setText("Quotation - " + mEditQuotationModel.q_no)
        } else {
            textview_action_bar_title.setText("Add Quotation")
        }
    }

    /**
     * Maps the saved theme name to a style, with BlueTheme for unknown names. It then applies the
     * saved language: "Chinese" selects the Chinese flag and anything else selects English. Both
     * settings are read through sp, so sp must be set first.
     */
    fun load_app_theme() {
        val theme = sp.pref.getString("theme", Constant.theme)
        if (theme == "Green") {
            setTheme(R.style.GreenTheme)
        } else if (theme == "Orange") {
            setTheme(R.style.OrangeTheme)
        } else if (theme == "Blue") {
            setTheme(R.style.BlueTheme)
        } else if (theme == "Red") {
            setTheme(R.style.RedTheme)
        } else if (theme == "Purple") {
            setTheme(R.style.PurpleTheme)
        } else if (theme == "Dark") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.BlueTheme)
        }

        val lang = sp.pref.getString("language", Constant.currentLanguage)
        if (lang == "English") {
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
        } else if (lang == "Chinese") {
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mChineseFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mChineseFlag)
        } else {
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
        }
    }

    /**
     * Shared state for this screen, held in static fields that last as long as the process.
     * onCreate resets most of them. vendor_other_name and currency_id_selected are set later, by
     * the save, edit and spinner code.
     */
    companion object {
        lateinit var sp: SharedPreference
        lateinit var ed: SharedPreferences.Editor

        lateinit var itemAdapter_addquotation: itemsAdapter4
        lateinit var itemAdapter_editquotation: QuotationEditItemListAdapter
        lateinit var mQuotationCreationAdapter: QuotationCreationAdapter

        /**
         * The items the user checked on screen 1. Screen 2 works on them, and the save call sends
         * one item object per entry, using the first entry's company.
         */
        var checkedItemList = ArrayList<itemsList>()

        var uomList = ArrayList<uomsModel>()
        var vendorList = ArrayList<VendorModel>()
        var currencyList = ArrayList<CurrencyModel>()
        var itemList_addqt = ArrayList<itemsList>()

        /**
         * Set only to "" or "0" in this class.
         */
        var vendor_id_selected = ""
        /**
         * Holds a vendor's no, "Other" for a typed vendor, or "0" once a typed vendor has been
         * sent.
         */
        var vendor_no_selected = ""
        var vendor_other_name = ""
        var currency_id_selected = ""

        /**
         * Each extra's bit is "1" while its checkbox is on, "0" after it is turned off, and ""
         * before the checkbox has changed in this run.
         */
        var delivery_bit = ""
        var delivery_price_str = ""
        var discount_bit = ""
        var discount_str = ""
        var others_bit = ""
        var others_str = ""
        var date_selected_str = ""

        /**
         * Base64 text of a newly chosen file, the saved attachment value after an edit load, or ""
         * for none. choose_file_extension is "jpg" or "pdf" alongside new content.
         */
        var choose_file_str = ""
        var choose_file_extension = ""

        /**
         * An empty model until callapi_quotation_data stores the loaded quotation. The edit path
         * compares the attachment against it, and initSpinner and setToolBar read from it.
         */
        var mEditQuotationModel = CompareQuotationListModel()
        /**
         * Items of the loaded quotation, which the item popup edits in place and
         * callapi_edit_quotation sends as item_data.
         */
        var itemList_editquotation = ArrayList<itemsList>()
    }
}
