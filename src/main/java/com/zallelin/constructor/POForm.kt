/*
 * Drives a purchase-order screen that either shows an existing order fetched by id or builds a new
 * one from the items of a request, then saves it, edits it or changes its status on the server. In
 * view mode onCreate calls callapi_get_po_data, which chains to callapi_po_param. In create mode
 * callapi_request_details lists the request items, and the add button calls callapi_po_param,
 * which builds item rows and calls callapi_item_price. On success both paths reach init_allscreen,
 * which wires the form sections and action buttons. Form values live in shared companion fields,
 * and the request builders read those fields.
 */
package com.zallelin.constructor

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zallelin.constructor.adapter.AddPrjLocAdapter
import com.zallelin.constructor.adapter.LogsListAdapter
import com.zallelin.constructor.adapter.POitemListAdapter
import com.zallelin.constructor.adapter.itemsAdapter4
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.fragment.POFragment
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.model.CurrencyModel
import com.zallelin.constructor.model.Location
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.POitemDescriptionModel
import com.zallelin.constructor.model.POitemModel
import com.zallelin.constructor.model.PurchaserModel
import com.zallelin.constructor.model.VendorModel
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.model.requestDetModel
import com.zallelin.constructor.model.uomsModel
import com.zallelin.constructor.utils.LocaleManagerMew
import com.zallelin.constructor.utils.MessagePopUp
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.ArrayList
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Purchase order form: gathers the purchase order fields and sends them to the
// server for editing or saving.
/**
 * Purchase order form activity. Holds the shared static state of the screen
 * and the view references.
 */
class POForm : AppCompatActivity() {

    // Shared state of the purchase order form
    /**
     * Everything in this companion object is one copy per process, shared by every instance of
     * this screen. Values from an earlier form stay in place when the screen opens again, unless
     * something resets them.
     *
     * State here is shared by every POForm instance and survives finish(); onCreate resets the
     * lists, but po_id and mPOdetails keep their last values until reassigned.
     */
    companion object {

        /**
         * Reading any lateinit in this object before it is assigned throws
         * UninitializedPropertyAccessException.
         *
         * Must be assigned before load_app_theme runs, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sp: SharedPreference
        /**
         * Editor taken from sp right after sp is built in onCreate, so it writes to the same
         * preferences that load_app_theme and the requests read from.
         */
        lateinit var ed: SharedPreferences.Editor

        /**
         * Adapter for the request-item list on the add-PO section. It is assigned only inside the
         * request-details callback, so it cannot be read before that response has arrived.
         */
        lateinit var listAdapter_addpo: itemsAdapter4
        /**
         * Adapter for the order rows on screen 2. A new instance replaces it whenever rows are
         * added or the list is rebuilt. Any notifyDataSetChanged call made before its first
         * assignment throws, because it is lateinit.
         */
        lateinit var poitemlistAdapter: POitemListAdapter
        /**
         * Order id sent by the get, status-change and edit requests and passed to the print and
         * download intents. Only the "view" branch of onCreate assigns it from the intent.
         */
        var po_id = ""


        /**
         * GST is stored as a fraction, not a percent: 7.0 / 100 = 0.07, so an amount of 200.0
         * times this gives 14.0. The Double literal matters, since 7 / 100 in Int would be 0.
         *
         * Stored as a fraction but sent as a whole percentage: 0.07 * 100 is 7.000000000000001 in
         * double arithmetic, and toInt() truncates it to 7. A rate like 0.075 would be sent as 7,
         * so only whole-percent rates reach the server unchanged.
         */
        var currentGST:Double = 7.0 / 100;
        /**
         * Order parsed from the get-po response. View-mode setup reads every initial value from
         * it, and callapi_edit_po takes the company and project from it.
         */
        var mPOdetails:POListModel = POListModel()

        /**
         * Request items shown on the add-PO section. They are copied one by one from the
         * request-details response into a fresh list each time.
         */
        var itemlist_addpo = ArrayList<itemsList>()


        /**
         * Vendor chosen for the order. An empty model means no vendor is chosen. The screen-1 and
         * final checks test its no, and both save requests send its no and name.
         */
        var selectedVendor:VendorModel = VendorModel()
        /**
         * UOM picked in the item dialog. The dialog resets it to an empty model each time it
         * opens, and the item save stops with a toast while its code is empty.
         */
        var selectedUOM:uomsModel = uomsModel()
        /**
         * Currency whose code is sent as po_currency_code. It is chosen in init_screen21, and in
         * create mode it defaults to the "SGD" entry when the list has one.
         */
        var selectedCurrency:CurrencyModel = CurrencyModel()
        /**
         * Purchaser whose code is sent as po_purchaser_code. The spinner's placeholder row
         * replaces it with an empty model.
         */
        var selectedPurchaser:PurchaserModel = PurchaserModel()
        /**
         * Location whose code is sent as po_location_code and is required by
         * check_mandatory_blanks_filled. Picking a location on the spinner also refills the
         * ship-to fields.
         */
        var selectedLocation:Location = Location()


        /**
         * callapi_po_param replaces each of these lists with a fresh parsed list. The spinners and
         * the vendor and UOM dialogs are built from whatever they hold at that moment.
         */
        var vendorList = ArrayList<VendorModel>()
        var uomList = ArrayList<uomsModel>()
        var currencyList = ArrayList<CurrencyModel>()
        var purchaserList = ArrayList<PurchaserModel>()
        var locationList = ArrayList<Location>()


        /**
         * These strings mirror the form's edit fields. They are copied from the views when leaving
         * screen 1 and again before a save or edit. The request builders read these copies, not
         * the views.
         */
        var selectedStr_vendor_invoice_no:String = "";
        var selectedStr_contact_no:String = "";
        var selectedStr_order_date:String = "";
        var selectedStr_posting_date:String = "";
        var selectedStr_due_date:String = "";
        var selectedStr_address1:String = "";
        var selectedStr_address2:String = "";
        var selectedStr_postal_code:String = "";
        var selectedStr_city:String = "";
        var selectedStr_note:String = "";
        /**
         * VAT posting group flag: "1" means GST, "0" means no GST and "" means none.
         * calculate_cost branches on it. The requests send "GST" or "NO GST" for the first two
         * values and leave the key out for anything else.
         */
        var selected_vpg:String = "";
        var selectedStr_ship_to_name:String = "";
        var selectedStr_ship_to_contact:String = "";
        var selectedStr_ship_to_address:String = "";
        var selectedStr_ship_to_address2:String = "";
        var selectedStr_ship_to_postal_code:String = "";
        var selectedStr_ship_to_city:String = "";



        /**
         * Invoice discount amount as typed on screen 2. An empty value is sent as "0.00".
         */
        var selectedStr_invoice_discount_amount:String = "";
        var selectedStr_total_excl_vat:String = "";
        var selectedStr_total_incl_vat:String = "";
        var selectedStr_total_vat:String = "";

        //Items List Global
        /**
         * This list is shared and outlives one screen, so rows accumulate unless it is cleared
         * before reuse.
         *
         * Order here is the order of the "item" array in both requests.
         */
        var itemsList_podtl = ArrayList<POitemModel>();

        var itemDescriptionList = ArrayList<POitemDescriptionModel>();


    }

    private lateinit var fragmentManager: FragmentTransaction

    /**
     * Only "view" and "create" change behaviour: view loads an existing order, create builds one
     * from AddQuotation.checkedItemList.
     *
     * Expected to be "create" or "view". It decides where the project value is read from.
     *
     * This mode string is read once at the end of initviews. Assign it before that call, or the
     * add-versus-track choice is made with the default value.
     */
    var from = ""

    /**
     * These view references belong to each instance. Each must be assigned before its first read,
     * or the read throws.
     *
     * These lateinit fields stay unassigned until initviews runs. Reading any of them earlier
     * throws UninitializedPropertyAccessException, so every caller depends on initviews having
     * completed first.
     */
    lateinit var main_screen_layout: RelativeLayout
    lateinit var txtviewS1_vendor: TextView
    lateinit var txtviewS1_project_code: TextView
    lateinit var txtviewS1_order_date: TextView
    lateinit var txtviewS1_posting_date: TextView
    lateinit var txtviewS1_due_date: TextView
    lateinit var txtviewS2_exclvat: TextView
    lateinit var txtviewS2_inclvat: TextView
    lateinit var txtviewS2_invoice_disct_perct: TextView
    lateinit var txtviewS2_vat: TextView
    /**
     * Visible only in view mode. A tap opens the order's log list from mPOdetails.
     */
    lateinit var txtview_track_po: TextView

    lateinit var spinnerS1_purchaser_code: Spinner
    lateinit var spinnerS21_vat_posting_group: Spinner
    lateinit var spinnerS21_currency: Spinner
    lateinit var spinnerS21_location: Spinner

    lateinit var edittxtS1_vendor_invoice: EditText
    lateinit var edittxtS1_address1: EditText
    lateinit var edittxtS1_address2: EditText
    lateinit var edittxtS1_postal_code: EditText
    lateinit var edittxtS1_city: EditText
    lateinit var edittxtS1_note: EditText
    lateinit var edittxtS3_shipto_name: EditText


    lateinit var edittxtS1_contact_no: EditText

    lateinit var edittxtS3_shipto_contact: EditText
    lateinit var edittxtS3_shipto_address: EditText
    lateinit var edittxtS3_shipto_address2: EditText
    lateinit var edittxtS3_shipto_postalcode: EditText
    lateinit var edittxtS3_shipto_city: EditText
    lateinit var edittxtS2_invoice_discount: EditText


    lateinit var btn_s1_next: Button
    lateinit var btn_s2_back: Button
    lateinit var btn_s2_next: Button
    lateinit var btn_s3_back: Button
    lateinit var btn_approve: Button
    lateinit var btn_reject: Button
    lateinit var btn_cancel: Button
    lateinit var btn_save: Button
    lateinit var btn_submit: Button

    lateinit var btn_edit: Button
    lateinit var btn_clone: Button

    lateinit var btns_linearlayout: LinearLayout

    lateinit var btnS2_additem: Button
    lateinit var btnS2_adddescription: Button

    /**
     * The form is one activity whose sections are shown and hidden by toggling these layouts'
     * visibility. The next and back buttons move between sections this way.
     */
    lateinit var layout_screen1: RelativeLayout
    lateinit var layout_screen2: RelativeLayout
    lateinit var layout_screenaddpo: RelativeLayout

    /**
     * S2 lists the order rows from itemsList_podtl; Addpo lists the request items on the add-PO
     * section.
     */
    lateinit var recyviewS2_itemlist: RecyclerView
    lateinit var recyviewSAddpo_itemlist: RecyclerView

    /**
     * Overlay that callapi_get_po_data, callapi_po_param and callapis_change_po_status show before
     * sending. They hide it again in their response, failure and catch paths.
     */
    lateinit var loadingBar: RelativeLayout
    /**
     * Holds the VAT group, currency and location spinners. It is shown and hidden together with
     * screen 2.
     */
    lateinit var layout_screen21: RelativeLayout
    lateinit var layout_screen3: RelativeLayout

    lateinit var btnSAddpo_addpo: Button

    lateinit var btn_cancel_appr_reject: Button
    lateinit var btn_print_po: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.e("===", " activity:  POForm.kt  ===")

        sp = SharedPreference(this)
        ed = sp.editor

        // setTheme only styles views inflated after it, so the theme and language are applied
        // before setContentView.
        load_app_theme()
        setContentView(R.layout.activity_p_o_form)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        try {
            // A missing "isFrom" extra makes the !! throw. The catch below logs it, from stays "",
            // and neither branch of the loading when below runs.
            from = intent.getStringExtra("isFrom")!!
            if(intent.getStringExtra("isFrom") == "view"){
                supportActionBar!!.setTitle("View PO")
                // po_id is read only for "view". If that extra is missing, the throw happens after
                // from and the title have already been set.
                po_id = intent.getStringExtra("po_id")!!
            } else if(intent.getStringExtra("isFrom") == "create") {
                supportActionBar!!.setTitle("Create PO")
            }

        } catch (e: Exception){
            Log.e("excpt", " poform-isfrom  " + e.toString())
        }

        // initviews reads from to decide which controls start visible, so it must run after the
        // extras are read.
        initviews()

        // The shared selection and row lists are reset so rows from an earlier form are not shown.
        // Vendor, currency and purchaser lists are left here and are replaced later by
        // callapi_po_param.
        AddQuotation.checkedItemList = ArrayList()
        itemsList_podtl = ArrayList<POitemModel>()
        itemlist_addpo = ArrayList<itemsList>()
        uomList        = ArrayList<uomsModel>()
        locationList   = ArrayList<Location>()

        // Starts the loading chain for the mode. With any other from value the screen keeps only
        // the visibility set by initviews.
        when(from){
            "view" -> callapi_get_po_data()
            "create" -> callapi_request_details()
        }

        // Opens WebviewActivity for this order with the same "from" and "po_id" extras that the
        // download menu action uses.
        btn_print_po.setOnClickListener(object : View.OnClickListener  {
            override fun onClick(v: View?) {
                var intent = Intent(this@POForm, WebviewActivity::class.java)
                intent.putExtra("from", "POForm")
                intent.putExtra("po_id", po_id)
                startActivity(intent)
            }
        })

        txtview_track_po.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                popup_dialog_track_po()
            }
        })


    }

    override fun onBackPressed() {
        super.onBackPressed()

        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_poform, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home goes through onBackPressed, which finishes this activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.menu_action_download -> {
                // Only an approved PO (tab status "2") opened for viewing can be downloaded
                if(from == "view" && POFragment.selected_tab_status == "2") {
                    val intent = Intent(this, WebviewActivity::class.java)
                    intent.putExtra("from", "POForm")
                    intent.putExtra("po_id", po_id)
                    startActivity(intent)
                } else {
                    Toast.makeText(this, "Failed! You can only download Approved PO!!", Toast.LENGTH_LONG).show()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the loaded order's log entries in a list inside an AlertDialog. The header is fixed to
     * "PO Logs" and the close icon dismisses the dialog.
     */
    fun popup_dialog_track_po(){
        val factory = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val textEntryView: View = factory.inflate(R.layout.popup_dialog_show_logs, null)

        val alertDialog = AlertDialog.Builder(this).setView(textEntryView)
        var dialog: AlertDialog = alertDialog.create()
        val popup_dialog_closebtn = textEntryView.findViewById(R.id.logss_close_btn) as ImageView
        val popup_dialog_header = textEntryView.findViewById(R.id.logss_requestno_textview) as TextView
        val popup_dialog_listview = textEntryView.findViewById(R.id.logss_listview) as ListView

        popup_dialog_header.text = "PO Logs"
        // logs!! throws when the loaded order has no logs list, and nothing in this click path
        // catches it.
        val logListAdapter = LogsListAdapter(this, mPOdetails.logs!!)
        popup_dialog_listview.adapter = logListAdapter

        popup_dialog_closebtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Fetches one order by user_id and po_id, stores it in mPOdetails, builds the row list and
     * shows the project code. In view mode it then chains to callapi_po_param so the lookup lists
     * load before the screens are built.
     */
    fun callapi_get_po_data() {
        try {
            loadingBar.visibility = View.VISIBLE
            val params = JsonObject()
            // An absent "userId" preference gives "", which is sent as is.
            val user_id = sp.pref.getString("userId", "")!!
            params.addProperty("user_id", user_id.toString())
            params.addProperty("po_id", po_id)
            Log.e(" === ", "callapi_get_po_data ==   params: " + params.toString())

            if (UtilValidate.isConnectivity(this)) {
                val apiService = RestServiceBuilder.getApiService()!!
                val call = apiService.poData(params)
                // The callback runs after this method has returned, so values it reads, such as
                // from, are read when the response arrives.
                call.enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        if (response.isSuccessful) {
                            val jsonobject = response.body()
                            val obj = jsonobject.toString()
                            // Log the body in chunks of 1000 characters
                            val lengthWithout = obj.length / 1000
                            // With a 2500-character body, lengthWithout is 2 and i runs 0..2,
                            // logging [0,1000), [1000,2000) and [2000,2500). A body of exactly
                            // 2000 characters logs an empty third chunk.
                            for (i in 0..lengthWithout) {
                                Log.v(
                                    "Response: ",
                                    obj.substring(
                                        i * 1000,
                                        if ((i + 1) * 1000 > obj.length) obj.length else (i + 1) * 1000
                                    )
                                )
                            }
                            // The overlay is hidden before parsing, so a parse error shows its
                            // popup with the overlay already gone.
                            loadingBar.visibility = View.GONE
                            val gson = Gson()
                            try {
                                // org.json re-reads the body to check status. The "response" field
                                // is then handed to Gson as a JSON string.
                                val objr = JSONObject(response.body()!!.toString())
                                val status = objr.getString("status")
                                // Only status "1" counts as success. Any other value shows the
                                // generic popup. A missing status key makes getString throw, and
                                // the catch shows the same popup.
                                if (status == "1") {
                                    val jsonResponse = objr.getString("response")
                                    val type = object : TypeToken<POListModel>() {}.type
                                    mPOdetails = POListModel()
                                    // The parsed object replaces the shared mPOdetails. If
                                    // "response" does not parse as POListModel, Gson throws and
                                    // the catch below shows the popup.
                                    mPOdetails = gson.fromJson<POListModel>(jsonResponse, type)

                                    // A fresh list drops rows from any previous order. The adapter
                                    // is attached only when the order has items, so an empty order
                                    // leaves the RecyclerView with whatever adapter it already
                                    // had.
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

                                    // callapi_po_param sends mPOdetails.company as company_id, so
                                    // it starts only after the order has been parsed here.
                                    if (from == "view")
                                        callapi_po_param()
                                } else {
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

    /**
     * Loads the GST rate and the vendor, UOM, currency, purchaser and location lists for one
     * company. It then matches the view-mode selections or builds the create-mode rows, and builds
     * the screens.
     */
    fun callapi_po_param() {
        try {
            loadingBar.visibility = View.VISIBLE
            val params = JsonObject()
            val user_id = sp.pref.getString("userId", "")!!
            params.addProperty("user_id", user_id.toString())
            if (from == "view")
                params.addProperty("company_id", mPOdetails.company.toString())
            else if (from == "create")
                // init_screenaddpo calls this only after confirming checkedItemList is not empty,
                // so index 0 exists. The first checked item's company stands for the whole order.
                params.addProperty("company_id", AddQuotation.checkedItemList[0].company_ID)
            Log.e(" === ", "callapi_po_param ==   params: " + params.toString())

            if (UtilValidate.isConnectivity(this)) {
                val apiService = RestServiceBuilder.getApiService()!!
                val call = apiService.poParam(params)
                call.enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        if (response.isSuccessful) {
                            val jsonobject = response.body()
                            val obj = jsonobject.toString()
                            // Log the body in chunks of 1000 characters
                            val lengthWithout = obj.length / 1000
                            for (i in 0..lengthWithout) {
                                Log.v(
                                    "Response: ",
                                    obj.substring(
                                        i * 1000,
                                        if ((i + 1) * 1000 > obj.length) obj.length else (i + 1) * 1000
                                    )
                                )
                            }
                            // Non-success responses, failures and exceptions on this call only
                            // hide the overlay. No message is shown and the screens are not built.
                            loadingBar.visibility = View.GONE
                            val gson = Gson()
                            try {
                                val objr = JSONObject(response.body()!!.toString())
                                val status = objr.getString("status")
                                if (status == "1") {
                                    // GST arrives as a whole percentage
                                    val gst = objr.getString("gst")
                                    // parseInt accepts only whole numbers: "7" becomes 7, then
                                    // 7.0, then 0.07 after the multiply. "7.5" throws here, and
                                    // the catch below only logs it, so no list is loaded and
                                    // init_allscreen never runs.
                                    val total_list = Integer.parseInt(gst)
                                    currentGST = total_list.toDouble()
                                    currentGST *= 0.01

                                    // Each list is replaced in turn. If a later getJSONArray
                                    // throws on a missing key, the lists parsed before it keep
                                    // their new contents and the later ones stay empty.
                                    uomList = ArrayList()
                                    vendorList = ArrayList()
                                    currencyList = ArrayList()
                                    purchaserList = ArrayList()
                                    locationList = ArrayList()

                                    val jsonResponse3 = objr.getJSONArray("vendors")
                                    var type = object : TypeToken<List<VendorModel>>() {}.type
                                    vendorList = gson.fromJson(jsonResponse3.toString(), type)

                                    val jsonResponse = objr.getJSONArray("uoms")
                                    type = object : TypeToken<List<uomsModel>>() {}.type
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
                                        // Each loop scans the whole list without stopping, so with
                                        // duplicate keys the last match wins. With no match, the
                                        // previous selection stays, which may come from an earlier
                                        // form.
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
                                        // init_allscreen needs both mPOdetails and the lookup
                                        // lists, so view mode builds the screens only here, after
                                        // both responses.
                                        init_allscreen()
                                    } else if (from == "create") {

                                        itemsList_podtl = ArrayList()

                                        // Each checked request item becomes one item-type row
                                        // ("1") with a "0.00" discount. Its link_item_id becomes
                                        // item_no, which the price and save requests send as the
                                        // link id.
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

                                        // The price request runs asynchronously. The adapter and
                                        // screens are set up below at once with the request's own
                                        // prices. The callback later copies the returned costs
                                        // into the same row objects and runs init_allscreen again.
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
                            // An unsuccessful HTTP status only hides the overlay, leaving the form
                            // shown but unwired.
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

    /**
     * Posts one status action for the current order: approve, cancel, reject, submit, clone or
     * cancel_appr_reject. Each uses its own API method with the same user_id, po_id and device
     * params, and the reply goes to ChangePoStatusCallback. POFragment.selected_tab_status is set
     * before the request is sent, whatever its outcome.
     */
    fun callapis_change_po_status(status: String) {
        try {
            loadingBar.visibility = View.VISIBLE

            val params = JsonObject()
            // call stays null for any other status string, so the call!! below throws and the
            // catch hides the overlay and logs the exception.
            var call: Call<JsonObject>? = null

            Log.e("==call apis", " change po status: $status")
            val user_id = sp.pref.getString("userId", "")!!
            params.addProperty("user_id", user_id.toString())
            params.addProperty("po_id", po_id)
            // device "1" is sent by the status, save and edit requests alike.
            params.addProperty("device", "1")

            if (UtilValidate.isConnectivity(this)) {
                if (status == "approve") {
                    val apiService = RestServiceBuilder.getApiService()!!
                    call = apiService.approvePO(params)
                    POFragment.selected_tab_status = "2"
                } else if (status == "cancel") {
                    val apiService = RestServiceBuilder.getApiService()!!
                    call = apiService.cancelPO(params)
                    // Cancel and reject both set the tab value "34".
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
                    // The reset comes after the tab value has chosen the action. Action 1 goes
                    // with tab "2", action 2 with any tab containing "3" such as "34", and any
                    // other tab sends no action key.
                    POFragment.selected_tab_status = "0"
                }
                Log.v("Param ", params.toString())
                // ChangePoStatusCallback is built with this activity and receives the reply.
                call!!.enqueue(ChangePoStatusCallback(this))
            }
        } catch (ec: Exception) {
            loadingBar.visibility = View.GONE
            Log.e("excpt755 ", ec.toString())
        }
    }

    /**
     * Builds the create request from the shared row list, the selectedStr_* copies and the totals
     * shown on screen 2, then posts it with savePO. SavePoCallback gets the reply.
     * check_mandatory_blanks_filled refreshes the copies and runs the checks before calling this.
     */
    fun callapi_save_po() {
        try {
            loadingBar.visibility = View.GONE
            var requestObject = JsonObject()
            val jsonArrayItems = JsonArray()
            val getsp = sp.getPref()
            requestObject.addProperty("user_id", getsp.getString("userId", "")!!.toString())
            requestObject.addProperty("device", "1");

            // Each row becomes one entry of the "item" array, with item_no sent as link_id.
            // Description rows (type "2") go out with their blank qty and uom.
            for (i in itemsList_podtl.indices) {

                val jsonObjectItemDetail = JsonObject()
                jsonObjectItemDetail.addProperty("item_id",itemsList_podtl.get(i).item_id)
                jsonObjectItemDetail.addProperty("link_id",itemsList_podtl.get(i).item_no)
                jsonObjectItemDetail.addProperty("item_name",itemsList_podtl.get(i).item_description)
                jsonObjectItemDetail.addProperty("item_name2",itemsList_podtl.get(i).item_description2)
                jsonObjectItemDetail.addProperty("type",itemsList_podtl.get(i).type)
                jsonObjectItemDetail.addProperty("uom",itemsList_podtl.get(i).uom)
                jsonObjectItemDetail.addProperty("qty",itemsList_podtl.get(i).qty)

                // Null or empty unit cost and discount are sent as "0.00". qty is sent exactly as
                // stored.
                if (itemsList_podtl.get(i).unit_cost.isNullOrEmpty()) {
                    jsonObjectItemDetail.addProperty("unit_price", "0.00")
                } else {
                    jsonObjectItemDetail.addProperty("unit_price",itemsList_podtl.get(i).unit_cost)
                }
                if (itemsList_podtl.get(i).discount_value.isNullOrEmpty()) {
                    jsonObjectItemDetail.addProperty("discount_value", "0.00")
                } else {
                    jsonObjectItemDetail.addProperty("discount_value",itemsList_podtl.get(i).discount_value)
                }


                jsonArrayItems.add(jsonObjectItemDetail)
            }
            requestObject.add("item", jsonArrayItems)

            // Needs at least one entry in AddQuotation.checkedItemList. If the list is empty,
            // get(0) throws, the catch below swallows it, and no request is sent.
            requestObject.addProperty("company_id",AddQuotation.checkedItemList.get(0).company_ID)

            if (from.equals("create")) {
                // In create mode the project comes from requestForm.requestId1, the request the
                // items were taken from. In view mode it comes from the loaded order.
                requestObject.addProperty("project", "${requestForm.requestId1.projectId}")
            }else if (from.equals("view"))
            {
                requestObject.addProperty("project", "${mPOdetails.project}")
            }

            requestObject.addProperty("po_vendor_code", selectedVendor.no)
            requestObject.addProperty("po_vendor", selectedVendor.name)
            requestObject.addProperty("po_vendor_address_1", selectedStr_address1)

            requestObject.addProperty("po_vendor_address_2", selectedStr_address2)
            requestObject.addProperty("po_vendor_invoice_no", selectedStr_vendor_invoice_no)
            requestObject.addProperty("po_vendor_contact_no", selectedStr_contact_no)


            requestObject.addProperty("po_purchaser_code", selectedPurchaser.code)


            requestObject.addProperty("po_vendor_postal_code", selectedStr_postal_code)
            requestObject.addProperty("po_date", selectedStr_order_date)
            requestObject.addProperty("po_posting_date", selectedStr_posting_date)
            requestObject.addProperty("due_date", selectedStr_due_date)
            requestObject.addProperty("po_vendor_city", selectedStr_city)
            requestObject.addProperty("note", selectedStr_note)
            requestObject.addProperty("po_currency_code", selectedCurrency.code)
            requestObject.addProperty("po_location_code", selectedLocation.code)




            // init_screen21 leaves selected_vpg at "1" or "0", so one of the two labels is
            // normally present. An empty flag drops the key.
            if (selected_vpg.equals("1")) {
                requestObject.addProperty("po_vat_bus_posting_group", "GST")
            } else if (selected_vpg.equals("0")) {
                requestObject.addProperty("po_vat_bus_posting_group", "NO GST")
            }




            requestObject.addProperty("po_ship_to_name", selectedStr_ship_to_name)
            requestObject.addProperty("po_ship_to_address", selectedStr_ship_to_address)

            requestObject.addProperty("po_ship_to_address_2", selectedStr_ship_to_address2)
            requestObject.addProperty("po_ship_to_postal_code", selectedStr_ship_to_postal_code)

            requestObject.addProperty("po_ship_to_city", selectedStr_ship_to_city)
            requestObject.addProperty("po_ship_to_contact", selectedStr_ship_to_contact)


            // GST rate is sent as a whole percentage
            requestObject.addProperty("gst",(currentGST*100).toInt().toString())



            // The discount amount comes from the shared copy taken from the discount field in
            // check_mandatory_blanks_filled.
            if (selectedStr_invoice_discount_amount.isNullOrEmpty()) {
                requestObject.addProperty("po_invoice_discount_amount", "0.00")
            } else {
                requestObject.addProperty("po_invoice_discount_amount",selectedStr_invoice_discount_amount)
            }




            // The percentage and the three totals are read from the screen-2 text views that
            // calculate_cost or init_screen2 filled; nothing is recomputed here. An empty view is
            // sent as "0.00".
            if (txtviewS2_invoice_disct_perct.text.toString().length==0) {
                requestObject.addProperty("po_invoice_discount_percentage", "0.00")
            } else {
                requestObject.addProperty("po_invoice_discount_percentage",txtviewS2_invoice_disct_perct.text.toString())
            }



            if (txtviewS2_exclvat.text.toString().length==0) {
                requestObject.addProperty("po_total_excl_vat", "0.00")
            } else {
                requestObject.addProperty("po_total_excl_vat",txtviewS2_exclvat.text.toString())
            }

            if (txtviewS2_vat.text.toString().length==0) {
                requestObject.addProperty("po_total_vat", "0.00")
            } else {
                requestObject.addProperty("po_total_vat",txtviewS2_vat.text.toString())
            }

            if (txtviewS2_inclvat.text.toString().length==0) {
                requestObject.addProperty("po_total_incl_vat", "0.00")
            } else {
                requestObject.addProperty("po_total_incl_vat",txtviewS2_inclvat.text.toString())
            }





            Log.e(" === ", "callapi_save_po ==   params: " + requestObject.toString())


            if (UtilValidate.isConnectivity(this)) {
                // The save runs asynchronously. SavePoCallback is built with this activity and
                // receives the reply.
                val request = RestServiceBuilder.apiService
                request!!.savePO(requestObject).enqueue(SavePoCallback(this))
            } else {
                loadingBar.visibility = View.GONE
                showErrorMessage(this, "Sorry, Some error occured please try again later..")
            }
        } catch (e: Exception) {
            // Any exception while the body is built ends here with the generic popup, and nothing
            // is sent.
            loadingBar.visibility = View.GONE
            showErrorMessage(this, "Sorry, Some error occured please try again later..")
        }
    }

    /**
     * Builds the same body as callapi_save_po, with three differences. po_id is added at the top
     * and in every item. The company comes from mPOdetails under "company" instead of company_id
     * from the checked items. The body is posted with editPO, and EditPoCallback gets the reply.
     */
    fun callapi_edit_po() {
        try {
            loadingBar.visibility = View.GONE
            var requestObject = JsonObject()
            val jsonArrayItems = JsonArray()
            val getsp = sp.getPref()
            requestObject.addProperty("user_id", getsp.getString("userId", "")!!.toString())
            requestObject.addProperty("po_id", po_id)
            requestObject.addProperty("device", "1");

            for (i in itemsList_podtl.indices) {

                val jsonObjectItemDetail = JsonObject()
                // Every item carries the order id. Rows added through the dialogs carry item_id
                // "0", while loaded rows keep their server ids.
                jsonObjectItemDetail.addProperty("po_id",po_id)
                jsonObjectItemDetail.addProperty("item_id",itemsList_podtl.get(i).item_id)
                jsonObjectItemDetail.addProperty("link_id",itemsList_podtl.get(i).item_no)
                jsonObjectItemDetail.addProperty("item_name",itemsList_podtl.get(i).item_description)
                jsonObjectItemDetail.addProperty("item_name2",itemsList_podtl.get(i).item_description2)
                jsonObjectItemDetail.addProperty("type",itemsList_podtl.get(i).type)
                jsonObjectItemDetail.addProperty("uom",itemsList_podtl.get(i).uom)
                jsonObjectItemDetail.addProperty("qty",itemsList_podtl.get(i).qty)

                if (itemsList_podtl.get(i).unit_cost.isNullOrEmpty()) {
                    jsonObjectItemDetail.addProperty("unit_price", "0.00")
                } else {
                    jsonObjectItemDetail.addProperty("unit_price",itemsList_podtl.get(i).unit_cost)
                }
                if (itemsList_podtl.get(i).discount_value.isNullOrEmpty()) {
                    jsonObjectItemDetail.addProperty("discount_value", "0.00")
                } else {
                    jsonObjectItemDetail.addProperty("discount_value",itemsList_podtl.get(i).discount_value)
                }


                jsonArrayItems.add(jsonObjectItemDetail)
            }
            requestObject.add("item", jsonArrayItems)

            // This is the company of the order loaded by callapi_get_po_data. The string template
            // turns a null company into the text "null".
            requestObject.addProperty("company", "${mPOdetails.company}")

// Same project rule as the save request.
if (from.equals("create")) {
    requestObject.addProperty("project", "${requestForm.requestId1.projectId}")
}else if (from.equals("view"))
{
    requestObject.addProperty("project", "${mPOdetails.project}")
}

            requestObject.addProperty("po_vendor_code", selectedVendor.no)
            requestObject.addProperty("po_vendor", selectedVendor.name)
            requestObject.addProperty("po_vendor_address_1", selectedStr_address1)

            requestObject.addProperty("po_vendor_address_2", selectedStr_address2)
            requestObject.addProperty("po_vendor_invoice_no", selectedStr_vendor_invoice_no)
            requestObject.addProperty("po_vendor_contact_no", selectedStr_contact_no)


            requestObject.addProperty("po_purchaser_code", selectedPurchaser.code)


            requestObject.addProperty("po_vendor_postal_code", selectedStr_postal_code)
            requestObject.addProperty("po_date", selectedStr_order_date)
            requestObject.addProperty("po_posting_date", selectedStr_posting_date)
            requestObject.addProperty("due_date", selectedStr_due_date)
            requestObject.addProperty("po_vendor_city", selectedStr_city)
            requestObject.addProperty("note", selectedStr_note)
            requestObject.addProperty("po_currency_code", selectedCurrency.code)
            requestObject.addProperty("po_location_code", selectedLocation.code)




            if (selected_vpg.equals("1")) {
                requestObject.addProperty("po_vat_bus_posting_group", "GST")
            } else if (selected_vpg.equals("0")) {
                requestObject.addProperty("po_vat_bus_posting_group", "NO GST")
            }




            requestObject.addProperty("po_ship_to_name", selectedStr_ship_to_name)
            requestObject.addProperty("po_ship_to_address", selectedStr_ship_to_address)

            requestObject.addProperty("po_ship_to_address_2", selectedStr_ship_to_address2)
            requestObject.addProperty("po_ship_to_postal_code", selectedStr_ship_to_postal_code)

            requestObject.addProperty("po_ship_to_city", selectedStr_ship_to_city)
            requestObject.addProperty("po_ship_to_contact", selectedStr_ship_to_contact)


            // GST rate is sent as a whole percentage
            requestObject.addProperty("gst",(currentGST*100).toInt().toString())



            if (selectedStr_invoice_discount_amount.isNullOrEmpty()) {
                requestObject.addProperty("po_invoice_discount_amount", "0.00")
            } else {
                requestObject.addProperty("po_invoice_discount_amount",selectedStr_invoice_discount_amount)
            }




            if (txtviewS2_invoice_disct_perct.text.toString().length==0) {
                requestObject.addProperty("po_invoice_discount_percentage", "0.00")
            } else {
                requestObject.addProperty("po_invoice_discount_percentage",txtviewS2_invoice_disct_perct.text.toString())
            }



            if (txtviewS2_exclvat.text.toString().length==0) {
                requestObject.addProperty("po_total_excl_vat", "0.00")
            } else {
                requestObject.addProperty("po_total_excl_vat",txtviewS2_exclvat.text.toString())
            }

            if (txtviewS2_vat.text.toString().length==0) {
                requestObject.addProperty("po_total_vat", "0.00")
            } else {
                requestObject.addProperty("po_total_vat",txtviewS2_vat.text.toString())
            }

            if (txtviewS2_inclvat.text.toString().length==0) {
                requestObject.addProperty("po_total_incl_vat", "0.00")
            } else {
                requestObject.addProperty("po_total_incl_vat",txtviewS2_inclvat.text.toString())
            }





            Log.e("Param_editPO", "" + requestObject.toString())


            if (UtilValidate.isConnectivity(this)) {
                val request = RestServiceBuilder.apiService
                request!!.editPO(requestObject).enqueue(EditPoCallback(this))
            } else {
                loadingBar.visibility = View.GONE
                Log.e("Error_edit22","")
                showErrorMessage(this, "Sorry, Some error occured please try again later..")
            }
        } catch (e: Exception) {
            loadingBar.visibility = View.GONE
            Log.e("Error_edit11","${e.toString()}")
            showErrorMessage(this, "Sorry, Some error occured please try again later..")
        }
    }

    // Sends the PO items to the server and applies the returned unit costs to the item list
    fun callapi_item_price(){
        try {
            val params = JsonObject()
            // Needs at least one checked item. With an empty list, the get throws and control
            // jumps to the catch at the end of this method.
            params.addProperty("Company_ID", AddQuotation.checkedItemList[0].company_ID)


            val itemsArray = JsonArray()
            // Items are sent in list order, and the reply is matched back to them by position, not
            // by id.
            for (ii in itemsList_podtl) {
                val obj: JsonObject
                obj = JsonObject()
                obj.addProperty("item_id", ii.item_id)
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
                RestServiceBuilder.apiService!!.itemPrice(params).enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

                        if (response.isSuccessful) {
                            // Log the response in chunks of 1000 characters
                            val string = response.body().toString()
                            var i = 0
                            val len: Int = string.length
                            val step = 1000
                            val count = len / step

                            // Both operands are non-negative, so count is never negative and the
                            // do-while logs at least once. A 1500-character body gives count 1 and
                            // logs [0,1000) and [1000,1500).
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
                                val status = jotuter.getString("status")            //status == 1 => success
                                if (status == "1"){
                                    var myPriceList = ArrayList<POitemModel>()
                                    val array = jotuter.getJSONArray("response")
                                    val gg: Type = object : TypeToken<ArrayList<POitemModel>>() {}.type
                                    myPriceList = gson.fromJson(array.toString(), gg)
                                    // Costs are copied by index only when the counts match, so the
                                    // server must return the items in the order they were sent.
                                    // With a different count no row is matched, and item-type rows
                                    // get unit_price "0.00".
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
                                    // The callback runs after callapi_po_param has assigned
                                    // poitemlistAdapter. The rows are shown through a new adapter,
                                    // and init_allscreen runs again, returning create mode to
                                    // screen 1 and rebuilding every spinner and listener.
                                    poitemlistAdapter.notifyDataSetChanged()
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
                                // On a parse error the rows keep the prices from the request, and
                                // the screens are rebuilt anyway.
                                init_allscreen()
                                Log.e("error1", e.toString())

                            }


                        }else{
                            // On an unsuccessful HTTP status the rows keep their request prices,
                            // the screens are rebuilt and an error popup is shown.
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
                        // On a network failure the adapter installed by callapi_po_param is kept,
                        // and only the item rows' unit_price fields change before the rebuild.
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
    fun init_screenaddpo(){
        // The request-item list takes the place of the main form until the add button accepts the
        // checked items.
        layout_screenaddpo.visibility = View.VISIBLE
        main_screen_layout.visibility = View.GONE
        /////////
        btnSAddpo_addpo.setOnClickListener {
            var hasLink = true
            // The button needs at least one checked item, and every checked item must have a
            // non-empty link_item_id, which becomes the row's item_no. The scan stops at the first
            // unlinked item and shows a warning.
            if (AddQuotation.checkedItemList != null && AddQuotation.checkedItemList.isEmpty()==false){
                checkLinks@for (item in AddQuotation.checkedItemList){
                    if (item.link_item_id == null || item.link_item_id!!.isEmpty()) {
                        hasLink = false
                        break@checkLinks
                    }
                }
                if (hasLink == true) {
                    // The button hides itself, so one press starts one callapi_po_param. The form
                    // becomes visible, but its sections stay unwired until that response runs
                    // init_allscreen.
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

    // fills screen 1 for viewing or creating a PO and moves on to screen 2 once the required fields are set
    fun init_screen1() {

        // View mode shows the loaded vendor as "name (number)". Create mode shows a prompt until
        // popup_dialog_selectVendor sets selectedVendor.
        if(from == "view") {
            txtviewS1_vendor.text = mPOdetails.vendor_name+" ("+mPOdetails.vendor_no+")"
        } else if(from == "create") {
            txtviewS1_vendor.text = "click to select a vendor"
        }
        // Tapping the vendor text opens the searchable vendor list in both modes.
        txtviewS1_vendor.setOnClickListener {
            popup_dialog_selectVendor()
        }

        if(from == "view")
            edittxtS1_vendor_invoice.setText(mPOdetails.vendor_invoice_no)
        else if(from == "create") {
        }

        // In view mode an empty contact clears both the field and its shared copy. A present
        // contact fills only the field, and the copy is refreshed from the field when leaving
        // screen 1 or saving.
        if (from == "view") {
            if(mPOdetails.vendor_contact_no.isNullOrEmpty()) {
                edittxtS1_contact_no.setText("")
                selectedStr_contact_no = ""
            } else {
                edittxtS1_contact_no.setText(mPOdetails.vendor_contact_no)
            }
        } else if(from == "create") {
            // do nothing
        }

        // to create purchaser code spinner
        val purchaserSpinnerList = ArrayList<String>()
        // The purchaser is matched by code against the order. A spinner selects position 0 and
        // reports it through onItemSelected, so the matched name goes first and the others follow.
        // With no code match, the name of the existing selectedPurchaser is listed first.
        if(from == "view") {
            for(d in purchaserList) {
                if(d.code == mPOdetails.purchaser_code) {
                    selectedPurchaser = d
                }
            }
            purchaserSpinnerList.add(selectedPurchaser.name.toString())
            for(d in purchaserList) {
                if(d.code != selectedPurchaser.code) {
                    purchaserSpinnerList.add(d.name.toString())
                }
            }
        } else if(from == "create") {
            // Create mode starts with a placeholder. The listener turns it into an empty
            // PurchaserModel, so the screen-1 check fails until a real name is picked.
            purchaserSpinnerList.add("-- select purchaser --")
            for(d in purchaserList) {
                purchaserSpinnerList.add(d.name.toString())
            }
        }
        val purchaserSpinneradapter = ArrayAdapter(this, R.layout.spinner_layout, R.id.textView, purchaserSpinnerList)
        spinnerS1_purchaser_code.adapter = purchaserSpinneradapter
        spinnerS1_purchaser_code.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected( parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                if(spinnerS1_purchaser_code.selectedItem.toString() == "-- select purchaser --") {
                    selectedPurchaser = PurchaserModel()
                } else {
                    // Selection is matched back by display name. Two purchasers with the same name
                    // resolve to the last one in the list.
                    val selectedPurchasername = spinnerS1_purchaser_code.selectedItem.toString()
                    for(d in purchaserList) {
                        if(d.name == selectedPurchasername) {
                            selectedPurchaser = d
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        if(from == "view") {
            // A blank order date clears only the text view. The shared date string is assigned
            // only when the order has a date.
            if(mPOdetails.po_date.isNullOrEmpty()) {
                txtviewS1_order_date.text = ""
            } else {
                txtviewS1_order_date.text = mPOdetails.po_date.toString()
                selectedStr_order_date = mPOdetails.po_date.toString()
            }
        } else if(from == "create") {
            // Create mode fills all three dates with MainPage.myCalendar's date in yyyy-MM-dd, the
            // pattern showDateDialog also produces.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val str = sdf.format(MainPage.myCalendar.time)
            txtviewS1_order_date.text = str
            selectedStr_order_date = str
        }
        txtviewS1_order_date.setOnClickListener {
            showDateDialog("order_date")
        }

        if(from == "view") {
            if(mPOdetails.posting_date.isNullOrEmpty()) {
                txtviewS1_posting_date.text = ""
            } else {
                txtviewS1_posting_date.text = mPOdetails.posting_date.toString()
                selectedStr_posting_date = mPOdetails.posting_date.toString()
            }
        } else if(from == "create") {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val str = sdf.format(MainPage.myCalendar.time)
            txtviewS1_posting_date.text = str
            selectedStr_posting_date = str
        }
        txtviewS1_posting_date.setOnClickListener {
            showDateDialog("posting_date")
        }

        if(from == "view") {
            if(mPOdetails.due_date.isNullOrEmpty()) {
                txtviewS1_due_date.text = ""
            } else {
                txtviewS1_due_date.text = mPOdetails.due_date.toString()
                selectedStr_due_date = mPOdetails.due_date.toString()
            }
        } else if(from == "create") {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val str = sdf.format(MainPage.myCalendar.time)
            txtviewS1_due_date.text = str
            selectedStr_due_date = str
        }
        txtviewS1_due_date.setOnClickListener {
            showDateDialog("due_date")
        }

        // Unlike the dates, a blank address also clears its shared copy. All these copies are
        // overwritten from the fields anyway when leaving screen 1 or saving.
        if(from == "view") {
            if(mPOdetails.vendor_address_1.isNullOrEmpty()) {
                edittxtS1_address1.setText("")
                selectedStr_address1 = ""
            } else {
                edittxtS1_address1.setText(mPOdetails.vendor_address_1)
                selectedStr_address1 = mPOdetails.vendor_address_1.toString()
            }
        } else if(from == "create") {
            // do nothing
        }

        if(from == "view") {
            if(mPOdetails.vendor_address_2.isNullOrEmpty()) {
                edittxtS1_address2.setText("")
                selectedStr_address2 = ""
            } else {
                edittxtS1_address2.setText(mPOdetails.vendor_address_2)
                selectedStr_address2 = mPOdetails.vendor_address_2.toString()
            }
        } else if(from == "create") {
            // do nothing
        }

        if(from == "view") {
            if(mPOdetails.vendor_postal_code.isNullOrEmpty()) {
                edittxtS1_postal_code.setText("")
                selectedStr_postal_code = ""
            } else {
                edittxtS1_postal_code.setText(mPOdetails.vendor_postal_code)
                selectedStr_postal_code = mPOdetails.vendor_postal_code.toString()
            }
        } else if(from == "create") {
            // do nothing
        }

        if(from == "view") {
            if(mPOdetails.vendor_city.isNullOrEmpty()) {
                edittxtS1_city.setText("")
                selectedStr_city = ""
            } else {
                edittxtS1_city.setText(mPOdetails.vendor_city)
                selectedStr_city = mPOdetails.vendor_city.toString()
            }
        } else if(from == "create") {
            // do nothing
        }

        if(from == "view") {
            if(mPOdetails.note.isNullOrEmpty()) {
                edittxtS1_note.setText("")
                selectedStr_note = ""
            } else {
                edittxtS1_note.setText(mPOdetails.note)
                selectedStr_note = mPOdetails.note.toString()
            }
        } else if(from == "create") {
            // do nothing
        }

        // The next button exists only for create mode. In view mode init_allscreen shows every
        // section at once, so there is no stepping.
        if(from == "view") {
            btn_s1_next.visibility = View.GONE
        } else if(from == "create") {
            btn_s1_next.visibility = View.VISIBLE
        }
        btn_s1_next.setOnClickListener {

            // Fields are copied into the shared strings before validating, so a failed check still
            // keeps the typed values for the later save. The checks then run in order, vendor,
            // address 1, purchaser and the three dates, and only the first missing one is
            // reported.
            selectedStr_vendor_invoice_no = edittxtS1_vendor_invoice.text.toString()
            selectedStr_contact_no = edittxtS1_contact_no.text.toString()
            selectedStr_address1 = edittxtS1_address1.text.toString()
            selectedStr_address2 = edittxtS1_address2.text.toString()
            selectedStr_postal_code = edittxtS1_postal_code.text.toString()
            selectedStr_city = edittxtS1_city.text.toString()
            selectedStr_note = edittxtS1_note.text.toString()

            // validation - check mandatory fields selected
            if(selectedVendor.no.isNullOrEmpty()) {
                showErrorMessage(this, "Please select a Vendor !!")
            } else if(edittxtS1_address1.text.toString().isEmpty()) {
                showErrorMessage(this, "Please fill Address 1 !!")
            } else if(selectedPurchaser.code.toString().isEmpty()) {
                showErrorMessage(this, "Please select a Purchaser Code !!")
            } else if(selectedStr_order_date.isEmpty()) {
                showErrorMessage(this, "Please select an Order Date !!")
            } else if(selectedStr_posting_date.isEmpty()) {
                showErrorMessage(this, "Please select a Posting Date !!")
            } else if(selectedStr_due_date.isEmpty()) {
                showErrorMessage(this, "Please select a Due Date !!")
            } else {
                // proceed to next screen

                layout_screenaddpo.visibility = View.GONE
                // Screen 2 and the spinner block appear together. Screen 3 is reached only through
                // screen 2's next button.
                layout_screen1.visibility = View.GONE
                layout_screen2.visibility = View.VISIBLE
                layout_screen21.visibility = View.VISIBLE
                layout_screen3.visibility = View.GONE

                btn_s2_next.visibility = View.VISIBLE
                btn_s2_back.visibility = View.VISIBLE
                btn_s1_next.visibility = View.GONE

            }
        }
    }

    /**
     * Sets up the second purchase-order screen: item buttons, swipe handling,
     * totals shown in view mode, discount recalculation and navigation.
     */
    fun init_screen2() {
        // -1 with "add" means no row index. The dialogs index into itemsList_podtl only in edit
        // mode.
        btnS2_additem.setOnClickListener {
            popupDialog_add_edit_poitem(-1, "add")
        }
        btnS2_adddescription.setOnClickListener {
            popupDialog_add_description_poitem(-1, "add")
        }
        // PoItemSwipeHelper is given this activity, the application context and the row
        // RecyclerView, and attachSwipe hooks it to the list.
        val swipeHelper = PoItemSwipeHelper(this, applicationContext, recyviewS2_itemlist)
        swipeHelper.attachSwipe()

        // View mode shows the totals stored with the order instead of recomputing them. They
        // change only when calculate_cost runs after an edit.
        if (from == "view") {
            if (mPOdetails.inv_discount_amount.isNullOrEmpty()) {
                edittxtS2_invoice_discount.setText("")
            } else {
                edittxtS2_invoice_discount.setText(mPOdetails.inv_discount_amount.toString())
            }
            if (mPOdetails.total_vat.isNullOrEmpty()) {
                txtviewS2_vat.setText("")
            } else {
                txtviewS2_vat.setText(mPOdetails.total_vat.toString())
            }
            if (mPOdetails.total_excl_vat.isNullOrEmpty()) {
                txtviewS2_exclvat.setText("")
            } else {
                txtviewS2_exclvat.setText(mPOdetails.total_excl_vat.toString())
            }
            if (mPOdetails.total_incl_vat.isNullOrEmpty()) {
                txtviewS2_inclvat.setText("")
            } else {
                txtviewS2_inclvat.setText(mPOdetails.total_incl_vat.toString())
            }
            if (mPOdetails.inv_discount_percentage.isNullOrEmpty()) {
                txtviewS2_invoice_disct_perct.setText("")
            } else {
                txtviewS2_invoice_disct_perct.setText(mPOdetails.inv_discount_percentage.toString())
            }
        }
        // init_screen2 runs on every init_allscreen call and adds a new watcher each time. After
        // two runs, one discount change calls calculate_cost twice, which gives the same totals.
        edittxtS2_invoice_discount
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Recalculates the totals whenever a discount amount is entered
                override fun afterTextChanged(s: Editable) {
                    val txt = edittxtS2_invoice_discount.text.toString()
                    // Clearing the field does not recalculate, so the totals keep the values from
                    // the last non-empty discount until another action calls calculate_cost.
                    if (!txt.isNullOrEmpty()) {
                        calculate_cost()
                    }
                }

                override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
        // Back to screen 1 hides every screen-2 and screen-3 control and shows screen 1's next
        // button again.
        btn_s2_back.setOnClickListener {
            layout_screenaddpo.visibility=View.GONE
            layout_screen1.visibility = View.VISIBLE
            layout_screen2.visibility = View.GONE
            layout_screen21.visibility = View.GONE
            layout_screen3.visibility = View.GONE
            btn_s2_back.visibility = View.GONE
            btn_s2_next.visibility = View.GONE
            btn_s3_back.visibility = View.GONE
            btn_save.visibility = View.GONE
            btn_s1_next.visibility = View.VISIBLE
        }
        btn_s2_next.setOnClickListener {
            // The discount is captured first. Then three checks run in order, at least one row, a
            // currency code and a VAT group, and only the first failure is reported.
            selectedStr_invoice_discount_amount = edittxtS2_invoice_discount.text.toString()
            if (itemsList_podtl.isNullOrEmpty()) {
                showErrorMessage(this, "Please add at lease one item !!")
            } else {
                if (selectedCurrency.code.isNullOrEmpty()) {
                    showErrorMessage(this, "Please select a Currency Code !!")
                } else {
                    if (selected_vpg.isNullOrEmpty()) {
                        showErrorMessage(this, "Please select a Vat Posting Group !!")
                    } else {
                        layout_screenaddpo.visibility=View.GONE
                        layout_screen1.visibility = View.GONE
                        layout_screen2.visibility = View.GONE
                        layout_screen21.visibility = View.GONE
                        btn_s2_back.visibility = View.GONE
                        btn_s2_next.visibility = View.GONE
                        layout_screen3.visibility = View.VISIBLE
                        btn_s3_back.visibility = View.VISIBLE
                        btn_save.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Builds the VAT group, currency and location spinners from selectedVendor and the lists
     * loaded by callapi_po_param. Each spinner orders its entries so the wanted default sits at
     * position 0, which the spinner reports through its listener when it is first laid out.
     */
    fun init_screen21() {
        selected_vpg = "1" //default to gst
        val list_vpg = ArrayList<String>()
        // The vendor's gst text sets the default. Blank or "GST" in any case lists GST first with
        // "1". Text containing "NO" after upper-casing lists NO-GST first with "0". Any other text
        // leaves the list empty and selected_vpg at "1".
        if(selectedVendor.gst.isNullOrEmpty()) {
            list_vpg.add("GST")
            list_vpg.add("NO-GST")
            selected_vpg = "1"
        } else if(selectedVendor.gst.toString().uppercase() == "GST") {
            list_vpg.add("GST")
            list_vpg.add("NO-GST")
            selected_vpg = "1"
        } else if(selectedVendor.gst.toString().uppercase().contains("NO")) {
            list_vpg.add("NO-GST")
            list_vpg.add("GST")
            selected_vpg = "0"
        }

        val adapter_vpg : ArrayAdapter<String> = ArrayAdapter<String>(this,
            R.layout.spinner_layout,
            R.id.textView, list_vpg)
        spinnerS21_vat_posting_group.adapter = adapter_vpg
        spinnerS21_vat_posting_group.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (spinnerS21_vat_posting_group.getSelectedItem().toString()
                        .equals("")) {
                    selected_vpg = ""
                } else {
                    if (spinnerS21_vat_posting_group.getSelectedItem().toString()
                            .equals("GST")) {
                        // Each choice recomputes the totals. The spinner's first report of
                        // position 0 is also what fills them initially.
                        selected_vpg = "1"

                        calculate_cost()
                    } else if (spinnerS21_vat_posting_group.getSelectedItem().toString()
                            .equals("NO-GST")) {
                        selected_vpg = "0"

                        calculate_cost()
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Currency spinner start here...
        val list_currency : ArrayList<String> = arrayListOf()

        // View mode lists the order's currency code first, then the others. An order without a
        // currency code gives an empty spinner and leaves selectedCurrency unchanged.
        if (from == "view") {
            if (!mPOdetails.currency_code.isNullOrEmpty()) {
                for (cur in currencyList) {
                    if (cur.code == mPOdetails.currency_code) {
                        selectedCurrency = cur
                    }
                }

                list_currency.add(selectedCurrency.code.toString())
                for (cur in currencyList) {
                    if (cur.code != selectedCurrency.code.toString()) {
                        list_currency.add(cur.code.toString())
                    }
                }
            }

        } else if (from == "create") {
            // Create mode puts SGD first and selects it when the list has it. Without SGD every
            // code is listed, and the spinner's first report selects the first one.
            for (cur in currencyList) {
                if (cur.code == "SGD") {
                    selectedCurrency = cur
                    list_currency.add(cur.code.toString())
                    break
                }
            }

            for (cur in currencyList) {
                if (cur.code != selectedCurrency.code.toString()) {
                    list_currency.add(cur.code.toString())
                }
            }
        }

        val adapter1 : ArrayAdapter<String> = ArrayAdapter<String>(this,
            R.layout.spinner_layout,
            R.id.textView, list_currency)

        spinnerS21_currency.adapter = adapter1
        spinnerS21_currency.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (spinnerS21_currency.selectedItem.toString() != "-- select currency --") {
                    val cur_code = spinnerS21_currency.selectedItem.toString()

                    // Selection is matched back by code. Duplicate codes resolve to the last
                    // match.
                    for (cur in currencyList) {
                        if (cur.code == cur_code) {
                            selectedCurrency = cur
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Currency spinner end here (end)....


        // Location spinner start here...
        val list_location : ArrayList<String> = arrayListOf()

        // View mode first lists the name of each location whose code equals the order's, then the
        // rest. An order without a location code gives an empty spinner.
        if (from == "view") {
            if (!mPOdetails.location_code.isNullOrEmpty()) {
                for (loc in locationList) {
                    if (loc.code == mPOdetails.location_code!!.toString()) {
                        selectedLocation = loc
                        list_location.add(loc.name.toString())
                    }
                }

                for (loc in locationList) {
                    if (loc.code != selectedLocation.code.toString()) {
                        list_location.add(loc.name.toString())
                    }
                }
            }

        } else if (from == "create") {
            // Create mode starts with a placeholder that maps to an empty Location, so the final
            // check asks for a location until one is picked.
            list_location.add("-- select location --")
            for (loc in locationList) {
                list_location.add(loc.name.toString())
            }
        }

        val adapter2 : ArrayAdapter<String> = ArrayAdapter<String>(this,
            R.layout.spinner_layout,
            R.id.textView, list_location)

        spinnerS21_location.adapter = adapter2
        spinnerS21_location.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (spinnerS21_location.selectedItem.toString() == "-- select location --") {
                    selectedLocation = Location()
                } else {
                    val loc_name = spinnerS21_location.selectedItem.toString()

                    // Matching is by name, so location names must be unique for the right code to
                    // be chosen.
                    for (loc in locationList) {
                        if (loc.name == loc_name) {
                            selectedLocation = loc
                        }
                    }

                    if (!selectedLocation.code.isNullOrEmpty()) {
                        // Prefill the ship-to fields from the chosen location
                        edittxtS3_shipto_name.setText("")
                        edittxtS3_shipto_contact.setText("")
                        edittxtS3_shipto_address.setText("")
                        edittxtS3_shipto_address2.setText("")
                        edittxtS3_shipto_postalcode.setText("")
                        edittxtS3_shipto_city.setText("")

                        // The location code goes into the ship-to name and its name into the first
                        // address line. Fields with no location value stay blank after the
                        // clearing above, so picking a location replaces whatever init_screen3 or
                        // the user had put there.
                        edittxtS3_shipto_name.setText(selectedLocation.code.toString())
                        if (!selectedLocation.name.isNullOrEmpty()) {
                            edittxtS3_shipto_address.setText(selectedLocation.name.toString())
                        }
                        if (!selectedLocation.address2.isNullOrEmpty()) {
                            edittxtS3_shipto_address2.setText(selectedLocation.address2.toString())
                        }
                        if (!selectedLocation.city.isNullOrEmpty()) {
                            edittxtS3_shipto_city.setText(selectedLocation.city.toString())
                        }
                        if (!selectedLocation.contact.isNullOrEmpty()) {
                            edittxtS3_shipto_contact.setText(selectedLocation.contact.toString())
                        }
                        if (!selectedLocation.postal_code.isNullOrEmpty()) {
                            edittxtS3_shipto_postalcode.setText(selectedLocation.postal_code.toString())
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Location spinner (end)...

    }

    /**
     * Fills the ship-to fields from the order in view mode, or blanks them in create mode, and
     * wires the back button that returns to screen 2.
     */
    fun init_screen3() {
        if (from == "view") {
            if (mPOdetails.ship_to_name.isNullOrEmpty()) {
                edittxtS3_shipto_name.setText("")
            } else {
                edittxtS3_shipto_name.setText(mPOdetails.ship_to_name)
            }
            if (mPOdetails.ship_to_contact.isNullOrEmpty()) {
                edittxtS3_shipto_contact.setText("")
            } else {
                edittxtS3_shipto_contact.setText(mPOdetails.ship_to_contact)
            }
            if (mPOdetails.ship_to_address.isNullOrEmpty()) {
                edittxtS3_shipto_address.setText("")
            } else {
                edittxtS3_shipto_address.setText(mPOdetails.ship_to_address)
            }
            if (mPOdetails.ship_to_address_2.isNullOrEmpty()) {
                edittxtS3_shipto_address2.setText("")
            } else {
                edittxtS3_shipto_address2.setText(mPOdetails.ship_to_address_2)
            }
            if (mPOdetails.ship_to_postal_code.isNullOrEmpty()) {
                edittxtS3_shipto_postalcode.setText("")
            } else {
                edittxtS3_shipto_postalcode.setText(mPOdetails.ship_to_postal_code)
            }
            if (mPOdetails.ship_to_city.isNullOrEmpty()) {
                edittxtS3_shipto_city.setText("")
            } else {
                edittxtS3_shipto_city.setText(mPOdetails.ship_to_city)
            }
        } else if (from == "create") {
            edittxtS3_shipto_name.setText("")
            edittxtS3_shipto_contact.setText("")
            edittxtS3_shipto_address.setText("")
            edittxtS3_shipto_address2.setText("")
            edittxtS3_shipto_postalcode.setText("")
            edittxtS3_shipto_city.setText("")
        }

        btn_s3_back.setOnClickListener {
            layout_screenaddpo.visibility = View.GONE
            layout_screen1.visibility = View.GONE
            layout_screen2.visibility = View.VISIBLE
            layout_screen21.visibility = View.VISIBLE
            layout_screen3.visibility = View.GONE

            // Button field
            btn_s3_back.visibility = View.GONE
            btn_save.visibility = View.GONE
            btn_s2_back.visibility = View.VISIBLE
            btn_s2_next.visibility = View.VISIBLE
        }
    }

    /**
     * Runs each section setup in a fixed order, then shows only screen 1 in create mode or every
     * section at once in view mode. In create mode it runs twice, once from callapi_po_param and
     * once from the price callback, so each setup must survive repetition. Click and spinner
     * listeners are replaced, while text watchers pile up.
     */
    fun init_allscreen()
    {
        init_screen1()
        init_screen2()
        init_screen21()
        init_screen3()
        init_buttons()

        if (from == "create")
        {
            layout_screenaddpo.visibility = View.GONE
            layout_screen1.visibility = View.VISIBLE
            layout_screen2.visibility = View.GONE
            layout_screen21.visibility = View.GONE
            layout_screen3.visibility = View.GONE
        }
        else
        {
            // View mode shows the add-PO section as well; initviews has already hidden its add
            // button there.
            layout_screenaddpo.visibility = View.VISIBLE
            layout_screen1.visibility = View.VISIBLE
            layout_screen2.visibility = View.VISIBLE
            layout_screen21.visibility = View.VISIBLE
            layout_screen3.visibility = View.VISIBLE
        }
    }

    /**
     * Shows each action button only when the loaded order's matching flag is "1". Listeners are
     * attached in both modes, but initviews hides every button, so each stays hidden unless
     * revealed here or, for save, by screen 2's next button.
     */
    fun init_buttons()
    {
        if (from == "view")
        {
            if (mPOdetails.approve_btn == "1") btn_approve.visibility = View.VISIBLE
            if (mPOdetails.reject_btn == "1") btn_reject.visibility = View.VISIBLE
            if (mPOdetails.submit_btn == "1") btn_submit.visibility = View.VISIBLE
            if (mPOdetails.cancel_btn == "1") btn_cancel.visibility = View.VISIBLE
            if (mPOdetails.cancel_appr_reject_btn == "1") btn_cancel_appr_reject.visibility = View.VISIBLE
            if (mPOdetails.clone_btn == "1") btn_clone.visibility = View.VISIBLE
            if (mPOdetails.edit_btn == "1") btn_edit.visibility = View.VISIBLE
        }
        else if (from == "create")
        {
            // do nothing
        }

        // Edit and save run the full check first, and only a passing form is sent.
        btn_edit.setOnClickListener {
            check_mandatory_blanks_filled("edit")
        }

        btn_save.setOnClickListener {
            check_mandatory_blanks_filled("save")
        }

        // Status buttons post at once, without a confirmation step or any check of the form
        // fields.
        btn_approve.setOnClickListener {
            callapis_change_po_status("approve")
        }

        btn_reject.setOnClickListener {
            callapis_change_po_status("reject")
        }

        btn_cancel.setOnClickListener {
            callapis_change_po_status("cancel")
        }

        btn_submit.setOnClickListener {
            callapis_change_po_status("submit")
        }

        btn_cancel_appr_reject.setOnClickListener {
            callapis_change_po_status("cancel_appr_reject")
        }

        btn_clone.setOnClickListener {
            callapis_change_po_status("clone")
        }
    }

    /**
     * Copies every editable field into the shared strings and checks required values in order,
     * reporting only the first missing one. It then calls callapi_edit_po or callapi_save_po
     * according to type. Any other type passes every check and sends nothing.
     */
    fun check_mandatory_blanks_filled(type: String)
    {
        selectedStr_vendor_invoice_no = edittxtS1_vendor_invoice.text.toString()
        selectedStr_contact_no = edittxtS1_contact_no.text.toString()
        selectedStr_address1 = edittxtS1_address1.text.toString()
        selectedStr_address2 = edittxtS1_address2.text.toString()
        selectedStr_postal_code = edittxtS1_postal_code.text.toString()
        selectedStr_city = edittxtS1_city.text.toString()
        selectedStr_note = edittxtS1_note.text.toString()

        selectedStr_invoice_discount_amount = edittxtS2_invoice_discount.text.toString()

        selectedStr_ship_to_name = edittxtS3_shipto_name.text.toString()
        selectedStr_ship_to_contact = edittxtS3_shipto_contact.text.toString()
        selectedStr_ship_to_address = edittxtS3_shipto_address.text.toString()
        selectedStr_ship_to_address2 = edittxtS3_shipto_address2.text.toString()
        selectedStr_ship_to_postal_code = edittxtS3_shipto_postalcode.text.toString()
        selectedStr_ship_to_city = edittxtS3_shipto_city.text.toString()

        // Besides the screen-1 and screen-2 checks, this also requires a location code and a
        // ship-to name.
        if (selectedVendor.no.isNullOrEmpty())
            showErrorMessage(this, "Please select a Vendor !!")
        else if (edittxtS1_address1.text.toString().isNullOrEmpty())
            showErrorMessage(this, "Please fill Address 1 !!")
        else if ("${selectedPurchaser.code}".isEmpty())
            showErrorMessage(this, "Please select a Purchaser Code !!")
        else if (selectedStr_order_date.isEmpty())
            showErrorMessage(this, "Please select an Order Date !!")
        else if (selectedStr_posting_date.isEmpty())
            showErrorMessage(this, "Please select a Posting Date !!")
        else if (selectedStr_due_date.isEmpty())
            showErrorMessage(this, "Please select a Due Date !!")
        else if (itemsList_podtl.isEmpty())
            showErrorMessage(this, "Please add at lease one item !!")
        else if (selectedCurrency.code.isNullOrEmpty())
            showErrorMessage(this, "Please select a Currency Code !!")
        else if (selected_vpg.isEmpty())
            showErrorMessage(this, "Please select a Vat Posting Group !!")
        else if (selectedLocation.code.isNullOrEmpty())
            showErrorMessage(this, "Please select a Location Code !!")
        else if (selectedStr_ship_to_name.isEmpty())
            showErrorMessage(this, "Please fill Ship to Name !!")
        else if (type == "edit")
            callapi_edit_po()
        else if (type == "save")
            callapi_save_po()
    }

    //----------------------------------------------POP UP-------------------------------------------------------------
    fun popupDialog_add_description_poitem(position: Int,popupFrom:String) {
        // A titleless Dialog holds the two description fields, and touching outside it does not
        // close it.
        var dialog = Dialog(this)
        //set style and set view
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_dialog_poitem_adddescription)
        dialog.setCanceledOnTouchOutside(false)
        //-----------findby id==================
        var descriptionpopedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_desc_edittxt_description)
        var description2popedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_desc_edittxt_description2)
        //for button
        var saveBtnpopup_dialog_poitem_desc: Button = dialog.findViewById(R.id.popupdlg_poitem_desc_save)
        var cancelBtnpopup_dialog_poitem_desc: Button = dialog.findViewById(R.id.popupdlg_poitem_desc_cancel)

        // Edit prefills from the row at position, which must be a valid index. Add starts both
        // fields blank.
        if(popupFrom == "edit"){
            //set data to edit Text description, left untouched when there is none
            if(itemsList_podtl[position].item_description.isNullOrEmpty()){
            }else{
                descriptionpopedt.setText(itemsList_podtl[position].item_description.toString())
            }
            if(itemsList_podtl[position].item_description2.isNullOrEmpty()){

            }else{
                description2popedt.setText(itemsList_podtl[position].item_description2.toString())
            }

        }else if(popupFrom == "add"){

            descriptionpopedt.setText("")
            description2popedt.setText("")

        }
        saveBtnpopup_dialog_poitem_desc.setOnClickListener { //validation user input text
            // Only the first description is required; the second may stay empty.
            if (descriptionpopedt.text.isNullOrEmpty()) {
                Toast.makeText(this,"Please description !!",Toast.LENGTH_LONG).show()
            }else {
                if(popupFrom == "edit"){
                    //in edit it will set data to get after input text
                    itemsList_podtl[position].item_no = ""
                    // Saving through this dialog turns the row into a description line: item
                    // fields are cleared and type becomes "2". From then on calculate_cost skips
                    // it, and the price-reset loops leave it alone.
                    itemsList_podtl[position].item_description = descriptionpopedt.text.toString()
                    itemsList_podtl[position].item_description2 = description2popedt.text.toString()
                    itemsList_podtl[position].qty = ""
                    itemsList_podtl[position].unit_cost = ""
                    itemsList_podtl[position].uom = ""
                    itemsList_podtl[position].discount_value = ""
                    itemsList_podtl[position].type = "2"
                }else if(popupFrom == "add"){

                    // "create" and "view" add the same row; for any other from value nothing
                    // is added, but the adapter is still rebuilt below.
                    if (from == "create") {
                        //in add it will add new object data
                        val mitems_Sub = POitemModel()
                        // New description rows get item_id "0" and empty item fields. Only rows of
                        // type "1" count toward the totals.
                        mitems_Sub.item_id = "0"
                        mitems_Sub.item_no = ""
                        mitems_Sub.item_description = descriptionpopedt.text.toString()
                        mitems_Sub.item_description2 = description2popedt.text.toString()
                        mitems_Sub.qty = ""
                        mitems_Sub.unit_cost = ""
                        mitems_Sub.uom = ""
                        mitems_Sub.discount_value = ""
                        mitems_Sub.type = "2"
                        itemsList_podtl.add(mitems_Sub)
                    }else if (from == "view") {
                        //in add it will add new object data
                        val mitems_Sub = POitemModel()
                        mitems_Sub.item_id = "0"
                        mitems_Sub.item_no = ""
                        mitems_Sub.item_description = descriptionpopedt.text.toString()
                        mitems_Sub.item_description2 = description2popedt.text.toString()
                        mitems_Sub.qty = ""
                        mitems_Sub.unit_cost = ""
                        mitems_Sub.uom = ""
                        mitems_Sub.discount_value = ""
                        mitems_Sub.type = "2"
                        itemsList_podtl.add(mitems_Sub)
                    }

                    //adapter here
                    poitemlistAdapter = POitemListAdapter(
                        this, itemsList_podtl
                    )

                    //step 2 - add a layout manager to the recycler view
                    val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    recyviewS2_itemlist.layoutManager = manager

                    //step 3 - set adapter to recycler view
                    recyviewS2_itemlist.adapter = poitemlistAdapter
                }
                //close popup
                dialog.dismiss()
                // In edit mode this notify is the only refresh of the changed row, since no new
                // adapter is built on that path.
                poitemlistAdapter.notifyDataSetChanged() //refresh data when save
                Toast.makeText(this,"Saved successfully!",Toast.LENGTH_LONG).show()
            }
        }
        cancelBtnpopup_dialog_poitem_desc.setOnClickListener(DescriptionDialogDismissListener(dialog))
        dialog.show()
    }

    //popup add edit PO ITEM
    fun popupDialog_add_edit_poitem(position: Int,popupFrom:String) {
        // Dialog for one item-type row with item code, two descriptions, UOM, qty, unit price and
        // discount, plus a search button that looks up descriptions.
        var dialog = Dialog(this)
        //set style and set view
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_dialog_poitem_addedit)
        dialog.setCanceledOnTouchOutside(false)
        //-----------Title Popup===================
        var popup_dialog_poitem_title: TextView = dialog.findViewById(R.id.popupdlg_poitem_title)
        //-----------findby id==================
        var itemCodepopedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_edittxt_item)
        var descriptionpopedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_edittxt_description)
        var description2popedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_edittxt_description2)
        //Search list view
        var searchlistview_description_poitem: ListView = dialog.findViewById(R.id.popupdlg_poitem_itemlist_search_description)
        //id Spinner UOM
        var popupdlg_poitem_spinner_uom: Spinner = dialog.findViewById(R.id.popupdlg_poitem_spinner_uom)
        //for Qty
        var qtypopedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_edittxt_qty)
        //for unit price
        var unitpricepopedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_edittxt_unit_price)
        //for discount
        var discountpopedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_edittxt_discount)
        //for button
        var cancelBtnpopup_dialog_poitem: Button = dialog.findViewById(R.id.popupdlg_poitem_cancel)
        var saveBtnpopup_dialog_poitem: Button = dialog.findViewById(R.id.popupdlg_poitem_save)
        //Search button when click to search description
        var searchbtn_popupdlg_poitem_searchbtn: ImageView = dialog.findViewById(R.id.popupdlg_poitem_searchbtn)
        //adapter of the search results, filled by the search listener
        var searchAdapter: ArrayAdapter<String>? = null


        if(popupFrom == "edit"){
            popup_dialog_poitem_title.setText("Edit Item")
        }else if(popupFrom == "add"){
            popup_dialog_poitem_title.setText("Add Item")
        }

        // Edit prefills from the row at position, which must be a valid index. The item code field
        // shows item_no, and an empty second description or discount is shown as blank.
        if(popupFrom == "edit"){
            //set data to edit Text description

            //Item Code
            itemCodepopedt.setText(itemsList_podtl[position].item_no)

            //Description
            descriptionpopedt.setText(itemsList_podtl[position].item_description)

            //Description 2
            if(itemsList_podtl[position].item_description2.isNullOrEmpty()){
                description2popedt.setText("")
            }else{
                description2popedt.setText(itemsList_podtl[position].item_description2)
            }

            //Qty
            qtypopedt.setText(itemsList_podtl[position].qty)

            //Unit Price
            unitpricepopedt.setText(itemsList_podtl[position].unit_cost)

            //Discount
            if(itemsList_podtl[position].discount_value.isNullOrEmpty()){
                discountpopedt.setText("")
            }else{
                discountpopedt.setText(itemsList_podtl[position].discount_value)
            }

        }else if(popupFrom == "add"){
            itemCodepopedt.setText("")
            descriptionpopedt.setText("")
            description2popedt.setText("")
            qtypopedt.setText("")
            unitpricepopedt.setText("")
            discountpopedt.setText("")
        }


        //SPINER DROP DOWN UOM
        selectedUOM = uomsModel()
        //create a list of items for the spinner.
        val uomList = ArrayList<String>()
        //for local
        if(popupFrom == "edit"){
            //add first the UOM of the item being edited
            for (i in POForm.uomList){
                // The local uomList holds display codes and shadows the companion list, hence the
                // POForm.uomList qualifier. In edit mode the row's UOM is listed first and becomes
                // selectedUOM, so a code the server no longer lists leaves selectedUOM empty.
                if(i.code == itemsList_podtl[position].uom.toString()){
                    selectedUOM = i
                    uomList.add(i.code.toString())
                }
            }

            for (i in POForm.uomList){
                if(selectedUOM.code != i.code){
                    uomList.add(i.code.toString())
                }
            }


        }else if(popupFrom == "add"){
            // In add mode the codes keep server order, and selectedUOM stays empty until a
            // selection is reported.
            for (i in POForm.uomList){
                uomList.add(i.code.toString())
            }
        }

        //create an adapter to describe how the items are displayed, adapters are used in several places in android.
        //There are multiple variations of this, but this is the basic variant.
        val arrayAdapter = ArrayAdapter(this, R.layout.spinner_layout, R.id.textView, uomList)
        //set the spinners adapter to the previously created one.
        popupdlg_poitem_spinner_uom.adapter = arrayAdapter
        // UomSpinnerSelectionListener gets only the spinner. Nothing else in this method sets
        // selectedUOM after the reset above, so in add mode the UOM check on save depends on that
        // listener.
        popupdlg_poitem_spinner_uom.onItemSelectedListener = UomSpinnerSelectionListener(popupdlg_poitem_spinner_uom)

        //--------------------------------search description
        searchbtn_popupdlg_poitem_searchbtn.setOnClickListener(
            PoItemSearchClickListener( this, searchlistview_description_poitem ,descriptionpopedt,searchAdapter, itemCodepopedt, unitpricepopedt))

        //when save button clicked
        saveBtnpopup_dialog_poitem.setOnClickListener {
            //validation user input text
            if (itemCodepopedt.text.isNullOrEmpty()) {
                // Checks run in order, and only the first failure is shown, as a toast, with the
                // dialog left open. The discount and the second description are optional.
                Toast.makeText(this,"Please input item !!",Toast.LENGTH_LONG).show()
            } else if (descriptionpopedt.text.isNullOrEmpty()) {
                Toast.makeText(this,"Please description Qty !!",Toast.LENGTH_LONG).show()
            }else if (qtypopedt.text.isNullOrEmpty()) {
                Toast.makeText(this,"Please fill Qty !!",Toast.LENGTH_LONG).show()
            } else if (unitpricepopedt.text.isNullOrEmpty()) {
                Toast.makeText(this,"Please unit price !!",Toast.LENGTH_LONG).show()
            }else if (selectedUOM.code.isNullOrEmpty()) {
                Toast.makeText(this,"Please select UOM !!",Toast.LENGTH_LONG).show()
            }else {

                if(popupFrom == "edit"){
                    //in edit it will set data to get after input text
                    itemsList_podtl[position].item_no = itemCodepopedt.text.toString()
                    itemsList_podtl[position].item_description = descriptionpopedt.text.toString()
                    itemsList_podtl[position].item_description2 = description2popedt.text.toString()
                    itemsList_podtl[position].qty = qtypopedt.text.toString()
                    itemsList_podtl[position].unit_cost = unitpricepopedt.text.toString()
                    itemsList_podtl[position].uom = selectedUOM.code.toString()
                    itemsList_podtl[position].discount_value = discountpopedt.text.toString()
                    // Saving through this dialog always makes the row an item line, even if it was
                    // a description row before.
                    itemsList_podtl[position].type = "1"
                }else if(popupFrom == "add"){

                    if (from == "create") {
                        //in add it will add new object data
                        val mitems_Sub = POitemModel()
                        // New rows get item_id "0", which the edit request sends together with
                        // po_id.
                        mitems_Sub.item_id = "0"
                        mitems_Sub.item_no = itemCodepopedt.text.toString()
                        mitems_Sub.item_description = descriptionpopedt.text.toString()
                        mitems_Sub.item_description2 = description2popedt.text.toString()
                        mitems_Sub.qty = qtypopedt.text.toString()
                        mitems_Sub.unit_cost = unitpricepopedt.text.toString()
                        mitems_Sub.uom = selectedUOM.code.toString()
                        mitems_Sub.discount_value = discountpopedt.text.toString()
                        mitems_Sub.type = "1"
                        itemsList_podtl.add(mitems_Sub)
                    } else if (from == "view") {
                        //in add it will add new object data
                        val mitems_Sub = POitemModel()
                        mitems_Sub.item_id = "0"
                        mitems_Sub.item_no = itemCodepopedt.text.toString()
                        mitems_Sub.item_description = descriptionpopedt.text.toString()
                        mitems_Sub.item_description2 = description2popedt.text.toString()
                        mitems_Sub.qty = qtypopedt.text.toString()
                        mitems_Sub.unit_cost = unitpricepopedt.text.toString()
                        mitems_Sub.uom = selectedUOM.code.toString()
                        mitems_Sub.discount_value = discountpopedt.text.toString()
                        mitems_Sub.type = "1"
                        itemsList_podtl.add(mitems_Sub)
                    }


                    //adapter here
                    poitemlistAdapter = POitemListAdapter(
                        this, itemsList_podtl
                    )

                    //step 2 - add a layout manager to the recycler view
                    val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    recyviewS2_itemlist.layoutManager = manager

                    //step 3 - set adapter to recycler view
                    recyviewS2_itemlist.adapter = poitemlistAdapter
                }
                //close popup
                dialog.dismiss()
                poitemlistAdapter.notifyDataSetChanged() //refresh data when save
                // calculate_cost runs after the dialog closes, so the totals include the saved
                // row. A non-numeric qty, price or discount makes it show its calculation-error
                // toast instead.
                calculate_cost() //perform calculate price to update cost

                Toast.makeText(this,"Saved successfully!",Toast.LENGTH_LONG).show()


            }
        }
        cancelBtnpopup_dialog_poitem.setOnClickListener(PoItemDialogCancelListener(dialog))
        dialog.show()
    }

    /**
     * Lists the vendors as "name (no)" and lets the user filter them. A tap resolves the vendor
     * from the number in the text, fills the screen-1 vendor details and recomputes the totals.
     */
    fun popup_dialog_selectVendor() {
        // Create the pop up dialog to get the vendor to go ahead with
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView: View = inflater.inflate(R.layout.popup_dialog_add_prjct_lct, null)
        val alertBuilder: AlertDialog.Builder = AlertDialog.Builder(this@POForm).setView(dialogView)
        val alertDialog: AlertDialog = alertBuilder.create()
        val CloseBtn_PopUp: ImageView = dialogView.findViewById(R.id.add_prjloc_close_btn) as ImageView
        val searchUser: EditText = dialogView.findViewById(R.id.add_prjloc_search_user) as EditText
        val searchImg: ImageView = dialogView.findViewById(R.id.add_prjloc_searchImg) as ImageView
        val userListView: ListView = dialogView.findViewById(R.id.add_prjloc_listview) as ListView
        val vendorNameList: ArrayList<String> = ArrayList<String>()
        for (model in vendorList) {
            vendorNameList.add("${model.name} (${model.no})")
        }
        val adapter = AddPrjLocAdapter(this@POForm, vendorNameList)
        userListView.adapter = adapter
        userListView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val clickedItem = vendorNameList[position]
                // The vendor number is the text inside the last pair of parentheses
                val numberString = clickedItem.substringAfterLast("(")
                // For "Name (A12)", substringAfterLast gives "A12)" and dropLast(1) removes the
                // ")", leaving "A12". Only the last "(" counts, so a name that contains its own
                // parentheses still resolves.
                val number = numberString.dropLast(1)
                // With duplicate numbers the last match wins. With no match, selectedVendor keeps
                // its previous value but the dialog still closes.
                for (model in vendorList) {
                    if (number == model.no.toString()) {
                        selectedVendor = model
                    }
                }
                alertDialog.dismiss()
                txtviewS1_vendor.text = ("${selectedVendor.name} (${selectedVendor.no})")
                fill_vendor_details()
                // The VAT group spinner was built from the vendor present when init_screen21 ran
                // and is not rebuilt here, so choosing a vendor keeps the current group.
                calculate_cost()
            }
        }
        // PoVendorSearchTextWatcher receives the search field, the adapter, the list view, the
        // name list and the dialog, and handles filtering as the user types.
        searchUser.addTextChangedListener(PoVendorSearchTextWatcher(this@POForm, searchUser, adapter, userListView, vendorNameList, alertDialog))
        CloseBtn_PopUp.setOnClickListener(PoVendorDialogCloseListener(alertDialog))
        alertDialog.show()
    }

    /**
     * Copies address 1, address 2, postal code and contact from selectedVendor into screen 1. A
     * blank vendor value leaves that field's current text, and the city is not touched.
     */
    fun fill_vendor_details() {
        if (!selectedVendor.address.isNullOrEmpty()) {
            edittxtS1_address1.setText(selectedVendor.address.toString())
        }
        if (!selectedVendor.address_2.isNullOrEmpty()) {
            edittxtS1_address2.setText(selectedVendor.address_2.toString())
        }
        if (!selectedVendor.postal_code.isNullOrEmpty()) {
            edittxtS1_postal_code.setText(selectedVendor.postal_code.toString())
        }
        if (!selectedVendor.contact.isNullOrEmpty()) {
            edittxtS1_contact_no.setText(selectedVendor.contact.toString())
        }
    }

    /**
     * Recomputes the screen-2 totals from item-type rows and the invoice discount. The subtotal is
     * each row's qty times unit cost minus its line discount, excl is subtotal minus invoice
     * discount, and percentage is invoice discount over subtotal. Rows 2 x 50 less 10 and 1 x 110
     * give 200. A discount of 20 gives excl 180.00 and 10.00 percent. At GST 0.07, VAT is 12.60
     * and incl 192.60; NO-GST gives VAT 0.00 and incl 180.00.
     */
    fun calculate_cost(){
        // With selected_vpg neither "1" nor "0", no branch runs and the totals stay as they were.
        if(selected_vpg.equals("1")) { //GST
            try{
                if (!itemsList_podtl.isNullOrEmpty()) {
                    // Sum of (qty * unit cost - line discount) over item-type rows
                    var sum_actual_qty = 0.0
                    for (item in itemsList_podtl) {
                        if (item.type.equals("1")   ) { //Item type

                            if (item.discount_value.isNullOrEmpty())
                                sum_actual_qty += (item.qty!!.toDouble() * item.unit_cost!!.toDouble())
                            else
                                sum_actual_qty += ((item.qty!!.toDouble() * item.unit_cost!!.toDouble()) - item.discount_value!!.toDouble() )
                        }
                    }
                    var excl_vat_amount = 0.0
                    var discount_amount = 0.0
                    if (edittxtS2_invoice_discount.text.toString().isNullOrEmpty()){
                        discount_amount = 0.0
                    }else{
                        discount_amount = edittxtS2_invoice_discount.text.toString().toDouble()
                    }
                    excl_vat_amount = sum_actual_qty - discount_amount
                    txtviewS2_exclvat.text =  String.format("%.2f", excl_vat_amount   )
                    if (edittxtS2_invoice_discount.text.toString().isNotEmpty() && !edittxtS2_invoice_discount.text.toString().equals("0") && !edittxtS2_invoice_discount.text.toString().equals("0.00") && !edittxtS2_invoice_discount.text.toString().equals(".00") )
                        txtviewS2_invoice_disct_perct.text = (String.format("%.2f",   (edittxtS2_invoice_discount.text.toString().toDouble()/sum_actual_qty) * 100.0  )  )
                    else
                        txtviewS2_invoice_disct_perct.text = "0.00"
                    // currentGST is a fraction, so VAT is excl times the rate and incl is excl
                    // times (1 + rate).
                    txtviewS2_vat.text = (String.format("%.2f", currentGST *  excl_vat_amount) )
                    txtviewS2_inclvat.text = (String.format("%.2f",  (excl_vat_amount) * (1 + currentGST) )  )
                }
            }catch (e:Exception){
                Log.e("===","calculate_1cost_excpt: "+e.toString())
                Toast.makeText(this@POForm, "Sorry some calculation error happened.", Toast.LENGTH_LONG).show()
            }

        }else if(selected_vpg.equals("0")){ //Non GST
            try{
                if (!itemsList_podtl.isNullOrEmpty()) {
                    var sum_actual_qty = 0.0
                    for (item in itemsList_podtl) {
                        if (item.type.equals("1") ) { //Item type
                            if (item.discount_value.isNullOrEmpty())
                                sum_actual_qty += (item.qty!!.toDouble() * item.unit_cost!!.toDouble())
                            else
                                sum_actual_qty += ((item.qty!!.toDouble() * item.unit_cost!!.toDouble()) - item.discount_value!!.toDouble() )
                        }
                    }
                    var excl_vat_amount = 0.0
                    var discount_amount = 0.0
                    if (edittxtS2_invoice_discount.text.toString().isNullOrEmpty()){
                        discount_amount = 0.0
                    }else  if(edittxtS2_invoice_discount.text.toString().equals("0")||edittxtS2_invoice_discount.text.toString().equals("0.00")||edittxtS2_invoice_discount.text.toString().equals(".00")){
                        discount_amount = 0.0
                    }else{
                        discount_amount = edittxtS2_invoice_discount.text.toString().toDouble()
                    }
                    excl_vat_amount =  sum_actual_qty - discount_amount
                    txtviewS2_exclvat.text =  (String.format("%.2f",   (excl_vat_amount)   )  )
                    if (edittxtS2_invoice_discount.text.toString().isNotEmpty() && !edittxtS2_invoice_discount.text.toString().equals("0") && !edittxtS2_invoice_discount.text.toString().equals("0.00") && !edittxtS2_invoice_discount.text.toString().equals(".00") )
                        txtviewS2_invoice_disct_perct.text = (String.format("%.2f",   (edittxtS2_invoice_discount.text.toString().toDouble()/sum_actual_qty) * 100.0  )  )
                    else
                        txtviewS2_invoice_disct_perct.text = "0.00"
                    txtviewS2_vat.text = "0.00"
                    txtviewS2_inclvat.text = (String.format("%.2f", excl_vat_amount))
                }
            }catch (e:Exception){
                Log.e("===","calculate_2cost_excpt: "+e.toString())
                Toast.makeText(this@POForm, "Sorry some calculation error happened.", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Opens a date picker and writes the chosen date as yyyy-MM-dd into the text view and shared
     * string named by the parameter. That parameter shadows the activity's from field inside this
     * method.
     */
    fun  showDateDialog(from:String){
        val df = SimpleDateFormat("yyyy-MM-dd")
        val dateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int,
                                   dayOfMonth: Int) {
                // monthOfYear is zero-based, so index 2 becomes month 3, written "03". A day below
                // 10 gets the same leading zero, matching the yyyy-MM-dd form of the create
                // defaults.
                var month = monthOfYear+1

                var strMonth  = if (month < 10) "0"+month.toString() else month.toString()
                var strDay  = if (dayOfMonth< 10) "0"+dayOfMonth.toString() else dayOfMonth.toString()
                if(from.equals("order_date")) {
                    txtviewS1_order_date.text = year.toString() + "-" + strMonth + "-" + strDay
                    // Picking an order date also moves the posting date to it. Picking a posting
                    // date alone leaves the order date as it is.
                    txtviewS1_posting_date.text = year.toString() + "-" + strMonth + "-" + strDay


                    selectedStr_order_date = year.toString() + "-" + strMonth + "-" + strDay
                    selectedStr_posting_date = year.toString() + "-" + strMonth + "-" + strDay
                }else  if(from.equals("posting_date")) {
                    txtviewS1_posting_date.text = year.toString() + "-" + strMonth + "-" + strDay

                    selectedStr_posting_date = year.toString() + "-" + strMonth + "-" + strDay
                }else  if(from.equals("due_date")) {
                    txtviewS1_due_date.text = year.toString() + "-" + strMonth + "-" + strDay

                    selectedStr_due_date = year.toString() + "-" + strMonth + "-" + strDay
                }

            }
        }
        // DatePickerDialog takes a zero-based month, so Constant.currentMonth is reduced by one.
        // The picker always opens on Constant's day, not on the date already shown.
        val picker = DatePickerDialog(
            this@POForm, dateSetListener,
            Constant.currentYear, Constant.currentMonth-1, Constant.currentDay
        )
        picker.show()


    }

    /**
     * Fetches the request whose id is requestForm.current_request_id and shows its items on the
     * add-PO section through itemsAdapter4 in "add_po" mode. It also shows the project code and
     * hands control to init_screenaddpo.
     */
    fun callapi_request_details() {
        try {
            var params = JsonObject()
            params.addProperty("request_id", requestForm.current_request_id)
            params.addProperty("user_id",sp.getPref().getString("userId", "")!!.toString())

            Log.e(" === ", "callAPI_RequestDetails ==   params: " + params.toString())
            if (UtilValidate.isConnectivity(this)) {

                val apiService = RestServiceBuilder.apiService
                apiService!!.RequestDetails(params).enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {

                        if (response.isSuccessful()){
                            val string = "${response.body()}"
                            // Log the body in chunks of maxLogSize characters
                            val maxLogSize = 1000
                            // Same 1000-character chunked logging as the other calls: i runs from
                            // 0 to length / 1000 inclusive.
                            for (i in 0..string.length / maxLogSize) {
                                val start = i * maxLogSize
                                var end = (i + 1) * maxLogSize
                                end = if (end > string.length) string.length else end
                                Log.v("Response: ", string.substring(start, end))
                            }

                            try {

                                    val gson = Gson()
                                    try {
                                        val resultsResponse = JSONObject("${response.body()}")
                                        val status1 = resultsResponse.getString("status")

                                        if (status1 == "1") {

                                            val responseJson  = resultsResponse.getString("response")
                                            val type = object : TypeToken<requestDetModel>() {}.type
                                            var requestDetails = requestDetModel()
                                            requestDetails = gson.fromJson<requestDetModel>(responseJson, type)

                                            itemlist_addpo = ArrayList<itemsList>()
                                            // items!! throws when the response has no items array.
                                            // The inner catch only logs it, and the add section is
                                            // never wired.
                                            for (i in 0 until requestDetails.items!!.size){
                                                itemlist_addpo.add(requestDetails.items!![i])
                                            }

                                            // itemsAdapter4 gets the fresh request-item list and
                                            // the "add_po" mode string.
                                            listAdapter_addpo = itemsAdapter4 (this@POForm, itemlist_addpo,"add_po")
                                            val layoutManager_itemlist = LinearLayoutManager(this@POForm,
                                                LinearLayoutManager.VERTICAL, false)
                                            recyviewSAddpo_itemlist.setLayoutManager(layoutManager_itemlist)
                                            recyviewSAddpo_itemlist.setAdapter(listAdapter_addpo)

                                            // The checked selection is emptied after the list is
                                            // shown, so the add button starts with nothing
                                            // checked.
                                            AddQuotation.checkedItemList = ArrayList<itemsList>()

                                            // The nested project's code is preferred over the
                                            // top-level one. project!! throws when the response
                                            // has no project object, and the inner catch logs it
                                            // before init_screenaddpo can run.
                                            if(!requestDetails.project!!.project_code.isNullOrEmpty()) {
                                                txtviewS1_project_code.setText(requestDetails.project!!.project_code)
                                            }else if(!requestDetails.project_code.isNullOrEmpty()){
                                                txtviewS1_project_code.setText(requestDetails.project_code)
                                            }
                                            init_screenaddpo()

                                        } else {
                                            var alertDialog = android.app.AlertDialog.Builder(this@POForm)
                                            alertDialog.setTitle("Failed!")
                                                .setCancelable(false)
                                                .setMessage("Sorry, some error happended")
                                                .setNegativeButton("OK", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                                                .show()
                                        }
                                    } catch (e : Exception){
                                        Log.e("error15", "$e")
                                    }
                            } catch (e : Exception){
                                Log.e("error1255", "$e")
                            }

                        } else {
                            Log.e("===", " in POForm / error_callAPI_request_details: 12")
                            Toast.makeText(this@POForm, "Sorry, Some error occurred please try again later..", Toast.LENGTH_LONG).show()
                        }

                    }

                    // A network failure is only logged; the user sees no message.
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

    /**
     * Takes the context explicitly, so callbacks pass this@POForm. The popup is built with a
     * PoErrorMessageListener.
     */
    fun showErrorMessage(context: Context, message: String) {
        MessagePopUp(context, message, PoErrorMessageListener()).show()
    }

    // initviews looks up the activity's views by id, assigns them to the fields, and sets
    // their initial visibility according to the current mode.
    fun initviews() {
        loadingBar = findViewById(R.id.locadingBar)
        txtview_track_po = findViewById(R.id.po_form_track_po)
        layout_screenaddpo = findViewById(R.id.po_form_screen_addpo_layout)
        recyviewSAddpo_itemlist = findViewById(R.id.po_form_screen_addpo_recycler_list)
        btnSAddpo_addpo = findViewById(R.id.po_form_screen_addpo_btn_add_po)
        main_screen_layout = findViewById(R.id.po_form_screen_main_layout)
        btns_linearlayout = findViewById(R.id.po_form_buttons_layout)
        btn_edit = findViewById(R.id.po_form_btn_edit)
        btn_save = findViewById(R.id.po_form_btn_save)
        btn_submit = findViewById(R.id.po_form_btn_submit)
        btn_approve = findViewById(R.id.po_form_btn_approve)
        btn_reject = findViewById(R.id.po_form_btn_reject)
        btn_cancel = findViewById(R.id.po_form_btn_cancel)
        btn_clone = findViewById(R.id.po_form_btn_clone)
        btn_cancel_appr_reject = findViewById(R.id.po_form_btn_cancel_appr_reject)
        btn_print_po = findViewById(R.id.po_form_btn_print_po)
        layout_screen1 = findViewById(R.id.po_form_screen_1_layoutnew)
        txtviewS1_project_code = findViewById(R.id.po_form_project_code_txtview)
        txtviewS1_vendor = findViewById(R.id.po_form_screen1_vendor_txtview)
        edittxtS1_vendor_invoice = findViewById(R.id.po_form_vendor_invoice_edittxt)
        edittxtS1_contact_no = findViewById(R.id.po_form_contact_no_edittxt)
        spinnerS1_purchaser_code = findViewById(R.id.po_form_puchaser_code_spinner)
        txtviewS1_order_date = findViewById(R.id.po_form_order_date_txtview)
        txtviewS1_posting_date = findViewById(R.id.po_form_posting_date_txtview)
        txtviewS1_due_date = findViewById(R.id.po_form_due_date_txtview)
        edittxtS1_address1 = findViewById(R.id.po_form_address1_edittxt)
        edittxtS1_address2 = findViewById(R.id.po_form_address2_edittxt)
        edittxtS1_postal_code = findViewById(R.id.po_form_postal_code_edittxt)
        edittxtS1_city = findViewById(R.id.po_form_city_edittxt)
        edittxtS1_note = findViewById(R.id.po_form_note_edittxt)
        btn_s1_next = findViewById(R.id.po_from_screen_1_btn_next)
        layout_screen2 = findViewById(R.id.po_form_screen_2_layoutnew)
        btnS2_additem = findViewById(R.id.po_form_screen2_btn_additem)
        btnS2_adddescription = findViewById(R.id.po_form_screen2_btn_adddescription)
        recyviewS2_itemlist = findViewById(R.id.po_form_screen2_recylist_items)

        edittxtS2_invoice_discount = findViewById(R.id.po_form_screen2_edittxt_invoice_discount_amount)
        txtviewS2_invoice_disct_perct = findViewById(R.id.po_form_screen2_txtview_invoice_discount_percent)
        txtviewS2_exclvat = findViewById(R.id.po_form_screen2_txtview_exclvat)
        txtviewS2_vat = findViewById(R.id.po_form_screen2_txtview_vat)
        txtviewS2_inclvat = findViewById(R.id.po_form_screen2_txtview_inclvat)
        btn_s2_next = findViewById(R.id.po_from_screen_2_btn_next)
        btn_s2_back = findViewById(R.id.po_from_screen_2_btn_back)
        layout_screen21 = findViewById(R.id.po_form_layout_vatspinners)
        spinnerS21_vat_posting_group = findViewById(R.id.po_form_screen_21_spinner_vatpostinggroup)
        spinnerS21_currency = findViewById(R.id.po_form_screen_21_spinner_currency_code)
        spinnerS21_location = findViewById(R.id.po_form_screen_21_spinner_location_code)
        layout_screen3 = findViewById(R.id.po_form_screen_3_layoutnew)

        edittxtS3_shipto_name = findViewById(R.id.po_form_screen_3_edittxt_shipto_name)
        edittxtS3_shipto_contact = findViewById(R.id.po_form_screen_3_edittxt_shipto_contact)
        edittxtS3_shipto_address = findViewById(R.id.po_form_screen_3_edittxt_shipto_address)
        edittxtS3_shipto_address2 = findViewById(R.id.po_form_screen_3_edittxt_shipto_address2)
        edittxtS3_shipto_postalcode = findViewById(R.id.po_form_screen_3_edittxt_shipto_postalcode)
        edittxtS3_shipto_city = findViewById(R.id.po_form_screen_3_edittxt_shipto_city)
        btn_s3_back = findViewById(R.id.po_from_screen_3_btn_back)

        // Every action and navigation button starts hidden. init_buttons, the screen setups and
        // screen 2's next button reveal the ones the mode allows.
        loadingBar.visibility = View.GONE
        btn_edit.visibility = View.GONE
        btn_save.visibility = View.GONE
        btn_submit.visibility = View.GONE
        btn_approve.visibility = View.GONE
        btn_reject.visibility = View.GONE
        btn_cancel.visibility = View.GONE
        btn_cancel_appr_reject.visibility = View.GONE
        btn_clone.visibility = View.GONE
        btn_s1_next.visibility = View.GONE
        btn_s2_next.visibility = View.GONE
        btn_s2_back.visibility = View.GONE
        btn_s3_back.visibility = View.GONE
        btn_print_po.visibility = View.GONE
        if(from == "view"){
            btnSAddpo_addpo.visibility = View.GONE
            txtview_track_po.visibility = View.VISIBLE
        }else{
            btnSAddpo_addpo.visibility = View.VISIBLE
            txtview_track_po.visibility = View.GONE
        }
    }

    /**
     * Applies the saved theme, using Constant.theme when none is stored and BlueTheme for any
     * unknown name. It then applies and stores the saved language, using English for anything
     * other than "Chinese".
     */
    fun load_app_theme() {


        when (sp.getPref().getString("theme", Constant.theme)) {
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
            else -> setTheme(R.style.BlueTheme)
        }
        // The language flag is both persisted and applied to resources each time the screen is
        // created, even when it has not changed.
        when (sp.getPref().getString("language", Constant.currentLanguage)) {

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
