/*
 * Shows a user's purchase orders in a list split into five status tabs, with a search box that
 * filters on the device and a filter panel that queries the server. onCreateView binds the views,
 * colours the tabs and starts callapi_get_all_po. That call's callback fills the shared poList and
 * calls initList, which rebuilds the RecyclerView from the items whose status matches
 * selected_tab_status. Tab clicks and the search box only re-filter poList locally. The panel
 * loads companies and projects, then vendors and purchasers once a company is picked, and Apply
 * sends the chosen ids and codes, all kept in the companion object, to callapi_filter_po.
 */
package com.zallelin.constructor.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zallelin.constructor.LoginActivity
import com.zallelin.constructor.MainPage
import com.zallelin.constructor.POForm
import com.zallelin.constructor.R
import com.zallelin.constructor.adapter.POlistAdapter
import com.zallelin.constructor.adapter.projectListAdapter
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.model.CompanyModel
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.POresponseModel
import com.zallelin.constructor.model.Project
import com.zallelin.constructor.model.PurchaserModel
import com.zallelin.constructor.model.VendorModel
import com.zallelin.constructor.utils.MessagePopUp
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestService
import com.zallelin.constructor.wevService.RestServiceBuilder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Purchase order list screen with status tabs, a free-text search and a filter panel of project,
 * company, vendor, purchaser and date criteria.
 *
 * Fragment that loads all POs, the company list for the filter, and filtered POs through Retrofit.
 * Filter choices and results live in the companion object, not in the instance.
 *
 * Purchase-order screen fragment that fills the company, project and purchaser filter spinners
 * from the API. Each spinner turns its chosen name into an id or code in the shared filter fields.
 *
 * Colours five tab layouts from a shared selected status and the theme saved in preferences. It
 * also receives item clicks as a projectListAdapter.ItemClickListener.
 *
 * Implementing this interface lets the fragment itself be passed to projectListAdapter as its
 * click listener.
 */
class POFragment : Fragment(), projectListAdapter.ItemClickListener{

    /**
     * The root view inflated in onCreateView. Every view lookup and every Context passed to
     * adapters, dialogs and popups goes through view1!!, so any of those methods called before
     * onCreateView has run throws a NullPointerException.
     */
    private var view1: View? = null
    /**
     * Assigned only inside newInstance, and only on the fragment newInstance is called on, from
     * that fragment's own activity. The fragment that newInstance returns never has this field
     * set.
     */
    var activity1: Activity? = null
    /**
     * Argument keys under which newInstance stores its two string parameters in the fragment's
     * Bundle.
     */
    private val ARG_PARAM1 = "param1"
    private val ARG_PARAM2 = "param2"
    /**
     * Each lateinit property must be assigned before its first read. Reading one earlier throws
     * UninitializedPropertyAccessException.
     *
     * All five views must be assigned before initTablayoutColor is called. Each matched branch
     * touches every one of them, so any layout left unset throws
     * UninitializedPropertyAccessException there.
     */
    lateinit var sp: SharedPreference
    /**
     * The five status tab layouts below are clickable. Each click stores its status code in
     * selected_tab_status, recolours all five through initTablayoutColor and re-filters the list
     * through initList.
     */
    lateinit var pending_tablayout: LinearLayout
    lateinit var submitted_tablayout: LinearLayout
    lateinit var reject_cancel_tablayout: LinearLayout
    /**
     * Container of the five tabs. It is hidden while search results or the filter panel are
     * showing, and shown again when the search is cleared, the panel is closed or a filter result
     * arrives.
     */
    lateinit var tabs_layout: LinearLayout
    lateinit var approve_tablayout: LinearLayout
    lateinit var pendingcancel_tablayout:LinearLayout
    /**
     * Shared by initList and the search watcher. Each of them builds a new LinearLayoutManager and
     * POlistAdapter on every call, instead of updating an existing adapter.
     */
    lateinit var recylistview : RecyclerView
    /**
     * Shown in place of the list whenever the current tab or search matches nothing. Tapping it
     * opens POForm.
     */
    lateinit var isEmpty_txtView: TextView
    /**
     * Bound to the same view id as filter_search_edittxt, so both fields refer to one EditText.
     * The text watcher is attached through this field.
     */
    lateinit var search_edittxt: EditText
    /**
     * Tapping it closes the filter panel, recolours the tabs and reloads every PO from the server.
     */
    lateinit var refresh_btn: ImageView
    var token: String = ""
    /**
     * Editor taken from sp in onCreateView.
     */
    lateinit var ed: SharedPreferences.Editor

    lateinit var filter_search_edittxt: EditText
    lateinit var filter_open_filter_selection: ImageView
    /**
     * The filter panel. While it is visible, the tabs and the list are hidden. Cancel, refresh and
     * a finished filter request each hide it again.
     */
    lateinit var filter_layout_selection: RelativeLayout
    /**
     * The four spinner rows below are shown or hidden in groups. All, and opening the panel, show
     * every row. Specific Date and Period keep only the project row and the date-type row.
     */
    lateinit var filter_purchaser_spinner_layout: LinearLayout
    lateinit var filter_company_spinner_layout: LinearLayout
    lateinit var filter_project_spinner_layout: LinearLayout
    lateinit var filter_vendor_spinner_layout: LinearLayout
    lateinit var filter_datetype_spinner_layout: LinearLayout
    lateinit var filter_statusLayout: LinearLayout
    lateinit var filter_layout_whole: RelativeLayout
    lateinit var filter_cancelBtn: Button
    lateinit var filter_allBtn: Button
    lateinit var filter_applyBtn: Button
    /**
     * Its list of four date kinds is built by init_filter_dateType_spinner each time the panel
     * opens.
     */
    lateinit var filter_datetype_spinner: Spinner
    /**
     * The spinners for company, project, vendor and purchaser each get a "Select All" entry
     * followed by names from the matching companion list. A selection writes the matching id or
     * code into a filterSelected_* field.
     */
    lateinit var filter_company_spinner: Spinner
    lateinit var filter_project_spinner: Spinner
    lateinit var filter_vendor_spinner: Spinner
    lateinit var filter_purchaser_spinner: Spinner
    /**
     * Label over the first date button. Specific Date sets it to "Date" and Period sets it to
     * "From Date".
     */
    lateinit var filter_dateTextview: TextView
    /**
     * The date section. Only Specific Date and Period show it, and All hides it.
     */
    lateinit var filter_dateLayout: LinearLayout
    lateinit var filter_periodBtn: Button
    lateinit var filter_specificDateBtn: Button
    /**
     * The field names and view ids are crossed. filter_datePickerBtn1 is bound to
     * R.id.datePickerBtn2 and opens the from-date dialog. filter_datePickerBtn2 is bound to
     * R.id.datePickerBtn1 and opens the to-date dialog.
     */
    lateinit var filter_datePickerBtn1: Button
    lateinit var filter_datePickerBtn2: Button
    /**
     * Holds the second date button. It is visible only in Period mode.
     */
    lateinit var filter_toDateLayout: LinearLayout

    private val TAG = "POFragment"

    private val user_prefkey = "user_prefs"
    private val sp_user_name = "user_name"
    private val sp_id = "id"
    private val sp_userid = "user_id"
    private val mySPPR = "MyPrefs"

    private lateinit var sharedPreferences: SharedPreferences
    private var user_id= ""

    var vendor_id = ""
    var purchaser_id = ""
    private var selected_company_id = ""
    private var selected_profile_tag = ""
    var   selected_cost_center = ""
    /**
     * Built when the fragment is constructed and handed to DatePickerDialog as its date-set
     * callback, so the wrapped listener type must implement DatePickerDialog.OnDateSetListener.
     * The to-date field below plays the same role for the second date button.
     */
    private val dateFromDatePickerDialog = FromDatePickerListener(FromDateClickListener(this))
    private val dateToDatePickerDialog = ToDatePickerListener(ToDateClickListener(this))

    /**
     * The when branches in initTablayoutColor compare the tab codes below with selected_tab_status
     * as whole strings. initList instead treats the selected code as a set of characters, which is
     * why TAB_NOT_APPROVED can cover two status values.
     */
    private val TAB_PENDING = "0"
    private val TAB_SUBMITTED = "1"
    private val TAB_APPROVED = "2"
    private val TAB_NOT_APPROVED = "34"
    private val TAB_CANCELLED = "5"

    /**
     * A companion object exists once per class. The PO list, the filter lists and every filter
     * choice below therefore survive when the view or the fragment is recreated, and every
     * POFragment instance sees the same values.
     */
    companion object {

        /**
         * Drives both the tab colours and the list filter. Before the first-time reset in
         * onCreateView it is empty. An empty value matches no when branch in initTablayoutColor,
         * so no tab is recoloured. It also empties initList's result, because "".contains("0") is
         * false.
         */
        var selected_tab_status = "" // 0=pending, 1=submitted, 2= approved, 34=rejected&canceled, 5=pending cancellation

        /**
         * These lists are mutable and shared, so clearing one here empties it for every reader.
         *
         * Reassigned to a new list on every successful load, so anything holding the previous
         * reference keeps the old contents.
         */
        var poList = ArrayList<POListModel>() // List of all POs
        /**
         * Replaced by a freshly parsed model on each successful load or filter response. Its po
         * list is copied into poList item by item.
         */
        var poResponseMdl: POresponseModel = POresponseModel()
        var selectedPO: POresponseModel = POresponseModel()

        //filter
        var companyList_pofgmtfilter: ArrayList<CompanyModel> =
            ArrayList<CompanyModel>()
        /**
         * Reset when the panel opens and replaced by the parsed "projects" array. It maps a
         * project name to its projectCode.
         */
        var projectList_pofgmtfilter: ArrayList<Project> =
            ArrayList<Project>()

        /**
         * Reset when the panel opens and replaced whenever a specific company is chosen. It maps a
         * vendor name to its vendor_code.
         */
        var vendorList_pofgmtfilter: ArrayList<VendorModel> =
            ArrayList<VendorModel>()
        /**
         * Loaded in the same response as the vendors. It maps a purchaser name to its code.
         */
        var purchaserList_pofgmtfilter: ArrayList<PurchaserModel> =
            ArrayList<PurchaserModel>()

        /**
         * Holds the company_Id of the chosen company, or an empty string after "Select All" or a
         * reset. callapi_filter_po sends it as "company", and callapi_get_vendor_purchaser sends
         * it as "company_id".
         */
        var filterSelected_company = ""
        /**
         * Holds the chosen projectCode, or an empty string. Sent as "project".
         */
        var filterSelected_project = ""
        /**
         * Holds the chosen vendor_code, or an empty string. Sent as "vendor".
         */
        var filterSelected_vendor = ""
        /**
         * Holds the chosen purchaser code, or an empty string. Sent as "purchaser".
         */
        var filterSelected_purchaser = ""

        /**
         * Sent unchanged as "date_type" by callapi_filter_po. Opening the panel and the All,
         * Specific Date and Period buttons never clear it, so it carries over between uses of the
         * panel.
         */
        var filter_my_date_option = ""
        /**
         * Both dates are stored as yyyy-MM-dd text and sent as "start_date" and "end_date". An
         * empty string is sent as it is when no date is set.
         */
        var filter_selected_from_date = ""
        var filter_selected_to_date = ""
        var filter_selected_status     = ""
        var filter_dateType_selectedPosition = 0
    }

    /**
     * activity!! is non-null here because onCreate runs only after the fragment is attached to its
     * activity.
     */
    @SuppressLint("LongLogTag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.v("=========",   "   POFragment.kt")
        activity!!.setTitle("                          Purchase Order")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View?
    {
        // Inflate the layout for this fragment
        view1 = inflater.inflate(R.layout.fragment_po, container, false)
        // init views
        recylistview = view1!!.findViewById(R.id.pofrgmt_recylistview)
        // Every lateinit view below must be assigned before the listeners and initTablayoutColor
        // further down touch it. Those use them straight away, so the lookups have to come first.
        isEmpty_txtView = view1!!.findViewById(R.id.emptyPage)
        pending_tablayout = view1!!.findViewById(R.id.pofrgmt_tablayout_pending)
        submitted_tablayout = view1!!.findViewById(R.id.pofrgmt_tablayout_submitted)
        approve_tablayout = view1!!.findViewById(R.id.pofrgmt_tablayout_approved)
        reject_cancel_tablayout = view1!!.findViewById(R.id.pofrgmt_tablayout_reject)
        pendingcancel_tablayout = view1!!.findViewById(R.id.pofrgmt_tablayout_pending_cancel)
        tabs_layout = view1!!.findViewById(R.id.pofrgmt_choose_request_status)
        search_edittxt = view1!!.findViewById(R.id.pofrgmt_filter_searchEdit)
        refresh_btn = view1!!.findViewById(R.id.refeshBtn)
        filter_layout_whole = view1!!.findViewById(R.id.pofrgmt_filterLayout_whole)
        filter_search_edittxt = view1!!.findViewById(R.id.pofrgmt_filter_searchEdit)
        filter_open_filter_selection = view1!!.findViewById(R.id.pofrgmt_filter_openfilter_imgv)
        filter_layout_selection = view1!!.findViewById(R.id.pofrgmt_filter_select_layout)
        filter_statusLayout = view1!!.findViewById(R.id.dateType)
        filter_allBtn = view1!!.findViewById(R.id.allBtn)
        filter_specificDateBtn = view1!!.findViewById(R.id.specificDateBtn)
        filter_periodBtn = view1!!.findViewById(R.id.periodBtn)
        filter_dateLayout = view1!!.findViewById(R.id.dateSection)
        filter_dateTextview = view1!!.findViewById(R.id.dateText)
        // The ids here are crossed against the field names. R.id.datePickerBtn2 becomes
        // filter_datePickerBtn1, and the line below binds R.id.datePickerBtn1 to
        // filter_datePickerBtn2.
        filter_datePickerBtn1   = view1!!.findViewById(R.id.datePickerBtn2)
        filter_toDateLayout = view1!!.findViewById(R.id.toDateLayout)
        filter_datePickerBtn2 = view1!!.findViewById(R.id.datePickerBtn1)
        filter_project_spinner_layout   = view1!!.findViewById(R.id.projectLayout)
        filter_purchaser_spinner_layout = view1!!.findViewById(R.id.purchaserLayout)
        filter_datetype_spinner_layout = view1!!.findViewById(R.id.dateTypeLayout)
        filter_vendor_spinner_layout    = view1!!.findViewById(R.id.vendorLayout)
        filter_company_spinner_layout   = view1!!.findViewById(R.id.companyLayout)
        filter_project_spinner          = view1!!.findViewById(R.id.project_spinner)
        filter_purchaser_spinner        = view1!!.findViewById(R.id.purchaser_spinner)
        filter_datetype_spinner     = view1!!.findViewById(R.id.datetype_spinner)
        filter_vendor_spinner           = view1!!.findViewById(R.id.vendor_spinner)
        filter_company_spinner          = view1!!.findViewById(R.id.company_spinner)
        filter_cancelBtn = view1!!.findViewById(R.id.filter_cancel_btn)
        filter_applyBtn = view1!!.findViewById(R.id.filter_apply_btn)
        // init some to default value
        sp          = SharedPreference(view1!!.context)
        ed          = sp.editor
        // The flag lives on LoginActivity. The first view created after it is set resets the
        // shared tab to pending and clears the flag, so later recreations keep whatever tab the
        // user last chose.
        if(LoginActivity.isFirstTime_poFragment) {
            LoginActivity.isFirstTime_poFragment = false
            selected_tab_status    = "0"
        } // if first time open only default to status 0
        // Starting state: the filter panel, its date controls and three of its spinner rows are
        // hidden. The company and vendor rows keep the visibility they have in the layout.
        filter_layout_selection.visibility = View.GONE
        filter_specificDateBtn.visibility = View.GONE
        filter_periodBtn.visibility = View.GONE
        filter_dateLayout.visibility = View.GONE
        filter_project_spinner_layout.visibility = View.GONE
        filter_purchaser_spinner_layout.visibility = View.GONE
        filter_datetype_spinner_layout.visibility = View.GONE
        // init views color
        initTablayoutColor()
        // Asynchronous. The list stays as it is until the response callback fills poList and calls
        // initList.
        callapi_get_all_po()
        isEmpty_txtView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val toPurchaseOrder = Intent(activity, POForm::class.java)
                startActivity(toPurchaseOrder)
            }
        })
        // Tab clicks make no network request. They only re-filter the poList already loaded. After
        // a filter request, that means they re-filter the filtered result.
        pending_tablayout.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                selected_tab_status = "0"
                initTablayoutColor()
                initList()
            }
        })
        submitted_tablayout.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                selected_tab_status = "1"
                initTablayoutColor()
                initList()
            }
        })
        approve_tablayout.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                selected_tab_status = "2"
                initTablayoutColor()
                initList()
            }
        })
        reject_cancel_tablayout.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // initList tests whether "34" contains the item's status text, so this tab shows
                // items with status 3 and items with status 4.
                selected_tab_status = "34"
                initTablayoutColor()
                initList()
            }
        })
        pendingcancel_tablayout.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                selected_tab_status = "5"
                initTablayoutColor()
                initList()
            }
        })
        search_edittxt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            // Searches the whole of poList, not only the current tab. Every field except id is
            // compared in lowercase, so typing "ab" matches a po_no such as "XAB-1". Nullable
            // fields turn into the text "null" through toString, so a query such as "nul" matches
            // any item with a null field among those checked.
            override fun afterTextChanged(s: Editable) {

                var currentPoList_afterSearch            = ArrayList<POListModel>()
                if (search_edittxt.text.toString().isNotEmpty()) {
                    for (obj: POListModel in poList) {
                        if (obj.id.toString().contains(search_edittxt.text.toString())
                            || obj.po_no.toString().toLowerCase().contains(search_edittxt.text.toString().toLowerCase())
                            || obj.company.toString().toLowerCase().contains(search_edittxt.text.toString().toLowerCase())
                            || obj.company_name.toString().toLowerCase().contains(search_edittxt.text.toString().toLowerCase())
                            || obj.purchaser.toString().toLowerCase().contains(search_edittxt.text.toString().toLowerCase())
                            || obj.purchaser_code.toString().toLowerCase().contains(search_edittxt.text.toString().toLowerCase())
                            || obj.po_date.toString().toLowerCase().contains(search_edittxt.text.toString().toLowerCase())
                            || obj.vendor_name.toString().toLowerCase().contains(search_edittxt.text.toString().toLowerCase())
                            || obj.vendor_no.toString().toLowerCase().contains(search_edittxt.text.toString().toLowerCase())
                            || obj.location_code.toString().toLowerCase().contains(search_edittxt.text.toString().toLowerCase())
                            || obj.currency_code.toString().toLowerCase().contains(search_edittxt.text.toString().toLowerCase())
                        ) {
                            currentPoList_afterSearch.add(obj)
                        }
                    }
                    // Results hide the tabs and go to a POlistAdapter in "search" mode. No match
                    // clears the adapter and shows the empty-page text.
                    if(currentPoList_afterSearch.size > 0) {

                        tabs_layout.visibility = View.GONE
                        recylistview.visibility = View.VISIBLE
                        val mLayoutManager = LinearLayoutManager(view1!!.context)
                        recylistview.layoutManager = mLayoutManager
                        recylistview.itemAnimator = DefaultItemAnimator()
                        val adapter = POlistAdapter(view1!!.context, currentPoList_afterSearch, "search")
                        recylistview.adapter = adapter

                        isEmpty_txtView.visibility = View.GONE
                    } else {
                        recylistview.adapter = null
                        recylistview.visibility = View.GONE
                        isEmpty_txtView.visibility = View.VISIBLE
                    }
                }
                else {
                    tabs_layout.visibility = View.VISIBLE
                    initList()
                }
            }
        })
        // Opening the panel clears all four filter lists, then starts the company and project
        // requests. Those requests are asynchronous, so the company and project spinners keep
        // their previous adapters until the responses replace them. Vendor and purchaser lists are
        // not requested here. They load only after a specific company is picked.
        filter_open_filter_selection.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                companyList_pofgmtfilter = ArrayList()
                vendorList_pofgmtfilter = ArrayList()
                purchaserList_pofgmtfilter = ArrayList()
                projectList_pofgmtfilter = ArrayList()
                callapi_get_all_company()
                callapi_get_all_project()
                init_filter_dateType_spinner()
                tabs_layout.visibility = View.GONE
                recylistview.visibility = View.GONE
                filter_datetype_spinner_layout.visibility = View.GONE
                filter_dateLayout.visibility = View.GONE
                filter_layout_selection.visibility = View.VISIBLE
                filter_project_spinner_layout.visibility = View.VISIBLE
                filter_purchaser_spinner_layout.visibility = View.VISIBLE
                filter_company_spinner_layout.visibility = View.VISIBLE
                filter_vendor_spinner_layout.visibility = View.VISIBLE
                // default choice = all - so can always see company, vendor & purchaser spinner
                filter_allBtn.visibility = View.VISIBLE
                filter_specificDateBtn.visibility = View.VISIBLE
                filter_periodBtn.visibility = View.VISIBLE
                filter_allBtn.setBackgroundResource(R.color.mblue)
                filter_allBtn.setTextColor(Color.BLACK)
                filter_periodBtn.setBackgroundResource(R.color.white)
                filter_specificDateBtn.setBackgroundResource(R.color.white)
                // Clears the chosen ids, codes and dates. filter_my_date_option is not cleared
                // here.
                filterSelected_company = ""
                filterSelected_vendor = ""
                filterSelected_purchaser = ""
                filter_selected_from_date = ""
                filter_selected_to_date = ""
                filterSelected_project = ""
            }
        })
        // Shows all four spinner rows and hides the date section. The stored dates and selections
        // are left as they are.
        filter_allBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                filter_allBtn.setBackgroundResource(R.color.mblue)
                filter_allBtn.setTextColor(Color.BLACK)
                filter_specificDateBtn.setBackgroundResource(R.color.white)
                filter_periodBtn.setBackgroundResource(R.color.white)
                filter_project_spinner_layout.visibility = View.VISIBLE
                filter_purchaser_spinner_layout.visibility = View.VISIBLE
                filter_company_spinner_layout.visibility = View.VISIBLE
                filter_vendor_spinner_layout.visibility = View.VISIBLE
                filter_dateLayout.visibility = View.GONE
            }
        })
        // Defaults the from date to the shared MainPage.myCalendar, formatted with the device's
        // default locale. The company, purchaser and vendor rows are hidden and their choices
        // cleared, so a specific-date filter can only be narrowed by project and date type. The
        // project choice is cleared too, even though its row stays visible.
        filter_specificDateBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val date =  sdf.format(MainPage.myCalendar.getTime())
                filter_datePickerBtn1.text = date
                filter_selected_from_date = date
                filter_specificDateBtn.setBackgroundResource(R.color.mblue)
                filter_specificDateBtn.setTextColor(Color.BLACK)
                filter_allBtn.setBackgroundResource(R.color.white)
                filter_periodBtn.setBackgroundResource(R.color.white)
                filter_dateLayout.visibility = View.VISIBLE
                filter_project_spinner_layout.visibility = View.VISIBLE
                filter_datetype_spinner_layout.visibility = View.VISIBLE

                filter_toDateLayout.visibility = View.GONE
                filter_company_spinner_layout.visibility = View.GONE
                filter_purchaser_spinner_layout.visibility = View.GONE
                filter_vendor_spinner_layout.visibility = View.GONE

                // Specific Date shows a single date, so the label omits "From".
                filter_dateTextview.text = "Date"

                filterSelected_company = ""
                filterSelected_vendor = ""
                filterSelected_purchaser = ""
                filter_selected_to_date = ""
                filterSelected_project = ""
            }
        })
        // Shows both date buttons with the "From Date" label and clears the to-date text. The
        // company, purchaser and vendor choices are hidden and cleared, just as in Specific Date
        // mode.
        filter_periodBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val date =  sdf.format(MainPage.myCalendar.getTime())
                filter_datePickerBtn1.text = date
                filter_selected_from_date = date
                filter_datePickerBtn2.text = ""
                filter_selected_to_date = ""
                filter_periodBtn.setBackgroundResource(R.color.mblue)
                filter_periodBtn.setTextColor(Color.BLACK)
                filter_allBtn.setBackgroundResource(R.color.white)
                filter_specificDateBtn.setBackgroundResource(R.color.white)
                filter_datetype_spinner_layout.visibility = View.VISIBLE
                filter_dateLayout.visibility = View.VISIBLE
                filter_project_spinner_layout.visibility = View.VISIBLE
                filter_toDateLayout.visibility  = View.VISIBLE

                filter_company_spinner_layout.visibility = View.GONE
                filter_purchaser_spinner_layout.visibility = View.GONE
                filter_vendor_spinner_layout.visibility = View.GONE

                filter_dateTextview.text = "From Date"

                filterSelected_company = ""
                filterSelected_vendor = ""
                filterSelected_purchaser = ""
                filter_selected_to_date = ""
                filterSelected_project = ""
                filter_selected_from_date = ""
            }
        }) // filter cancel button
        // Closes the panel and shows the list again. Selections are kept and nothing is reloaded,
        // so the list still shows the last loaded data.
        filter_cancelBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                tabs_layout.visibility = View.VISIBLE
                recylistview.visibility = View.VISIBLE
                filter_layout_selection.visibility = View.GONE
            }

        }) // filter apply button
        // Sends whatever the shared filter fields hold at this moment. The panel stays open until
        // the response arrives.
        filter_applyBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                callapi_filter_po()
            }

        })
        // filter 1st date picker btn
        filter_datePickerBtn1.setOnClickListener(View.OnClickListener {
            // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so the
            // fields can be passed straight through. Both dialogs open on the date held by
            // MainPage.myCalendar.
            DatePickerDialog(view1!!.context, dateFromDatePickerDialog, MainPage.myCalendar.get(Calendar.YEAR), MainPage.myCalendar.get(
                Calendar.MONTH), MainPage.myCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        })
        // filter 2nd date picker btn
        filter_datePickerBtn2.setOnClickListener(View.OnClickListener {
            DatePickerDialog(view1!!.context, dateToDatePickerDialog, MainPage.myCalendar.get(Calendar.YEAR), MainPage.myCalendar.get(
                Calendar.MONTH), MainPage.myCalendar.get(Calendar.DAY_OF_MONTH)).show()
        })
        // refresh btn to reload the list
        refresh_btn.setOnClickListener(object : View.OnClickListener {
            // initList runs at once on the current poList, before the reload finishes. The load
            // callback runs initList again once the new list arrives.
            override fun onClick(v: View) {
                tabs_layout.visibility = View.VISIBLE
                recylistview.visibility = View.VISIBLE
                filter_layout_selection.visibility = View.GONE
                initTablayoutColor()
                callapi_get_all_po()
                initList()
            }
        })
        return view1
    }

    /**
     * Posts the user id, then on a response with status "1" parses "response" into poResponseMdl
     * and copies its po entries into a new poList before calling initList. A non-success HTTP
     * code, a status other than "1", a parse error, a network failure or no connectivity each ends
     * in the same generic error popup.
     */
    fun callapi_get_all_po() {
        try {
            val user_mdl = JsonObject()
            // The user id is read from the "userId" preference, with "" as the default. An empty
            // default sends an empty user_id rather than skipping the request.
            user_mdl.addProperty("user_id", sp.pref.getString("userId", "")!!.toString())
            Log.e(" === ","callapi_get_all_po ==   params: " + user_mdl.toString())
            val context: Context = view1!!.context
            if (UtilValidate.isConnectivity(context)) {
                val api: RestService = RestServiceBuilder.getApiService()
                val call = api.allPO(user_mdl)
                // Retrofit on Android delivers these callbacks on the main thread, so they can
                // update views directly.
                call.enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                        if (response.isSuccessful) {
                            // A null body becomes the text "null" here, and JSONObject then fails
                            // on it in the try below, which ends in the error popup.
                            val responseText = response.body().toString()
                            val maxLogSize = 1000
                            var i:Int = 0

                            // log the response in chunks of maxLogSize characters
                            while (true){
                                // Logs the body in 1000-character pieces. For a length of 2500 the
                                // loop runs i = 0, 1, 2 and logs [0,1000), [1000,2000) and
                                // [2000,2500). For a length of exactly 2000 it also runs i = 2 and
                                // logs an empty piece.
                                if(!(i <= responseText.length / maxLogSize) )break
                                val start = i * maxLogSize
                                var end = (i+1) * maxLogSize
                                end = if (end > responseText.length) responseText.length else end
                                val part = responseText.substring(start, end)
                                Log.v("Response: ", part)
                                i++
                            }

                            val gson = Gson()
                            try {
                                val resp = JSONObject(response.body()!!.toString())
                                // getString turns a numeric status into text too, so either "1" or
                                // 1 from the server passes this check.
                                if(resp.getString("status") == "1") {
                                    // getString returns a nested JSON object as its text, which
                                    // Gson then parses into POresponseModel.
                                    val responses = resp.getString("response")
                                    val type = object : TypeToken<POresponseModel>() {}.type
                                    poResponseMdl = POresponseModel()
                                    poResponseMdl = gson.fromJson(responses, type)
                                    // poList is given a new list instead of being cleared. Any
                                    // earlier reference keeps the old items.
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
            showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
        }
    }

    /**
     * Posts the user id, parses the "companys" array into companyList_pofgmtfilter and rebuilds
     * the company spinner. Any failure shows the generic error popup.
     */
    fun callapi_get_all_company() {
        try {
            val user_mdl = JsonObject()
            user_mdl.addProperty("user_id", sp.pref.getString("userId", "")!!.toString())
            Log.e(" === ","callapi_get_all_company ==   params: " + user_mdl.toString())
            val context: Context = view1!!.context
            if (UtilValidate.isConnectivity(context)) {
                val api: RestService = RestServiceBuilder.getApiService()
                val call = api.getAllCompany(user_mdl)
                call.enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                        if (response.isSuccessful) {
                            val responseText = response.body().toString()
                            val maxLogSize = 1000
                            var i:Int = 0

                            // log the response in chunks of maxLogSize characters
                            while (true){
                                if(!(i <= responseText.length / maxLogSize) )break
                                val start = i * maxLogSize
                                var end = (i+1) * maxLogSize
                                end = if (end > responseText.length) responseText.length else end
                                val part = responseText.substring(start, end)
                                Log.v("Response: ", part)
                                i++
                            }

                            val gson = Gson()
                            try {
                                val resp = JSONObject(response.body()!!.toString())
                                if(resp.getString("status") == "1") {
                                    var companyArray: JSONArray = resp.getJSONArray("companys")
                                    val type = object : TypeToken<ArrayList<CompanyModel>>() {}.type
                                    companyList_pofgmtfilter = gson.fromJson(companyArray.toString(), type)

                                    // With an empty array the spinner is not rebuilt, so it keeps
                                    // the adapter from an earlier load while
                                    // companyList_pofgmtfilter is empty.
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
     * Sends every shared filter choice in one request. Empty strings are sent for anything not
     * chosen, and "status" is always the empty string. On success it replaces poList and
     * re-filters it by the current tab, so the server result is narrowed further by
     * selected_tab_status.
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
                val api: RestService = RestServiceBuilder.getApiService()
                val call = api.filterPO(user_mdl)
                call.enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                        if (response.isSuccessful) {
                            val responseText = response.body().toString()
                            val maxLogSize = 1000
                            var i:Int = 0

                            // log the response in chunks of maxLogSize characters
                            while (true){
                                if(!(i <= responseText.length / maxLogSize) )break
                                val start = i * maxLogSize
                                var end = (i+1) * maxLogSize
                                end = if (end > responseText.length) responseText.length else end
                                val part = responseText.substring(start, end)
                                Log.v("Response: ", part)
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
                                    // A result closes the panel and shows the tabs and list before
                                    // initList fills it.
                                    if (!poResponseMdl.po.isNullOrEmpty()){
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

    /**
     * Posts the user id and filterSelected_company, then fills both the vendor and purchaser lists
     * from one response. The company spinner calls this only when a specific company is picked.
     */
    fun callapi_get_vendor_purchaser()
    {
        try {
            val pramas = JsonObject()
            pramas.addProperty("user_id",sp.pref.getString("userId","")!!.toString())
            pramas.addProperty("company_id",filterSelected_company)

            Log.e(" === ", "callapi_get_vendor_purchaser ==   params: " + pramas.toString())
            val context = view1!!.context
            if(UtilValidate.isConnectivity(context)){
                val service = RestServiceBuilder.getApiService()
                service.getVendorPurchaser(pramas).enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        if (response.isSuccessful) {
                            // Log the body in chunks of 1000 characters
                            val body = response.body().toString()
                            // Same 1000-character chunking as the other calls. The range
                            // 0..length/1000 is inclusive, so a body whose length is an exact
                            // multiple of 1000 ends with an empty piece.
                            for (chunk in 0..body.length / 1000) {
                                val end = if ((chunk + 1) * 1000 > body.length) body.length else (chunk + 1) * 1000
                                Log.v("Response: ", body.substring(chunk * 1000, end))
                            }

                            val gson = Gson()
                            try {
                                val jsonObject: JSONObject = JSONObject(response.body()!!.toString())
                                if (jsonObject.getString("status") == "1") {
                                    // getJSONArray throws when "vendors" or "purchasers" is
                                    // missing. The catch below then shows the error popup, and
                                    // neither spinner is updated.
                                    val jsonArray_vendor = jsonObject.getJSONArray("vendors")
                                    val myTypeCM = object : TypeToken<ArrayList<VendorModel?>?>() {}.type
                                    vendorList_pofgmtfilter = gson.fromJson<ArrayList<VendorModel>>(jsonArray_vendor.toString(), myTypeCM)


                                    val jsonArray_purchaser = jsonObject.getJSONArray("purchasers")
                                    val myTypePur = object : TypeToken<ArrayList<PurchaserModel?>?>() {}.type
                                    purchaserList_pofgmtfilter = gson.fromJson<ArrayList<PurchaserModel>>(jsonArray_purchaser.toString(), myTypePur)

                                    // Each spinner is rebuilt only when its own list is non-empty.
                                    // An empty list leaves that spinner showing the previous
                                    // company's names.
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
                        Log.e("Error", t.message.toString())
                        showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
                    }
                })
            } else {
                showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
            }
        } catch (e: Exception) {
            showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
        }
    }

    /**
     * Posts the user id, parses the "projects" array into projectList_pofgmtfilter and rebuilds
     * the project spinner when the list is not empty. Any failure shows the generic error popup.
     */
    fun callapi_get_all_project()
    {
        try {

            val pramas = JsonObject()
            pramas.addProperty("user_id",sp.pref.getString("userId","")!!.toString())

            Log.e(" === ", "callapi_get_all_project ==   params: " + pramas.toString())
            val context = view1!!.context
            if(UtilValidate.isConnectivity(context)){
                val service = RestServiceBuilder.getApiService()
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
                        Log.e("Error", t.message.toString())
                        showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
                    }
                })
            } else {
                showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
            }
        } catch (e: Exception) {
            showErrorMessage(this@POFragment.view1!!.context,"Sorry, Some error occured please try again later..")
        }
    }

    /**
     * Position 0 is "Select All", followed by company names in list order. A Spinner reports its
     * initial selection once the adapter is set, so each rebuild normally fires onItemSelected for
     * "Select All" and clears filterSelected_company.
     */
    fun init_filter_company_spinner() {
        val company_namess_list: MutableList<String> = ArrayList<String>()
        company_namess_list.add("Select All")
        for (c in companyList_pofgmtfilter) {
            company_namess_list.add(c.company_Name.toString())
        }
        val adp = ArrayAdapter<String>(view1!!.context, R.layout.spinner_layout, R.id.textView, company_namess_list)
        filter_company_spinner.adapter = adp
        filter_company_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The match is on the displayed text. A company whose name is exactly "Select All"
                // would be treated as no company.
                if (filter_company_spinner.selectedItem.toString().equals("Select All")) {
                    filterSelected_company = ""
                } else {
                    val ctemp: String = filter_company_spinner.selectedItem.toString()
                    // The scan does not stop at the first match. With duplicate names, the last
                    // matching company's id wins. If no name matches, the previous value is kept.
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

    /**
     * Same pattern as the company spinner, but it stores projectCode and triggers no further
     * request.
     */
    fun init_filter_project_spinner() {
        val project_namess_list: MutableList<String> = ArrayList<String>()
        project_namess_list.add("Select All")
        for (p in projectList_pofgmtfilter) {
            project_namess_list.add(p.projectName.toString())
        }
        val adp = ArrayAdapter<String>(view1!!.context, R.layout.spinner_layout, R.id.textView, project_namess_list)

        filter_project_spinner.setAdapter(adp)
        filter_project_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // "Select All" clears the project code, which is then sent as an empty "project"
                // value.
                if (filter_project_spinner.selectedItem.toString().equals("Select All")) {
                    filterSelected_project = ""
                } else {
                    val ptemp: String = filter_project_spinner.selectedItem.toString()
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

    /**
     * Purchaser names come from purchaserList_pofgmtfilter. A chosen name maps back to its code,
     * and the last match wins when names repeat.
     */
    fun init_filter_purchaser_spinner() {
        val purchaser_namess_list: MutableList<String> = ArrayList<String>()
        purchaser_namess_list.add("Select All")
        for (v in purchaserList_pofgmtfilter) {
            purchaser_namess_list.add(v.name.toString())
        }
        val adp = ArrayAdapter<String>(view1!!.context, R.layout.spinner_layout, R.id.textView, purchaser_namess_list)
        filter_purchaser_spinner.adapter = adp
        filter_purchaser_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (filter_purchaser_spinner.selectedItem.toString().equals("Select All")) {
                    filterSelected_purchaser = ""
                } else {
                    val ptemp: String = filter_purchaser_spinner.selectedItem.toString()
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
     * Vendor names come from vendorList_pofgmtfilter. A chosen name maps back to vendor_code
     * through the same full scan, where the last match wins.
     */
    fun init_filter_vendor_spinner(){

        val itemList_vendor = ArrayList<String>()
        itemList_vendor.add("Select All")

        for (item in vendorList_pofgmtfilter) {
            itemList_vendor.add(item.name.toString())
        }

        // The list is cast to List<Any?> to fit the ArrayAdapter constructor used here. The
        // spinner still shows the strings through toString.
        val adapter = ArrayAdapter(view1!!.context, R.layout.spinner_layout, R.id.textView, itemList_vendor as List<Any?>)
        this.filter_vendor_spinner.adapter = adapter
        this.filter_vendor_spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (filter_vendor_spinner.selectedItem.toString() == "Select All"){
                    POFragment.filterSelected_vendor = ""
                }else{
                    val lastItemSelected : String = filter_vendor_spinner.selectedItem.toString()
                    for (item in POFragment.vendorList_pofgmtfilter) {
                        if(item.name == lastItemSelected) {
                            POFragment.filterSelected_vendor = item.vendor_code.toString()
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilt each time the panel opens, with four fixed labels. Selection handling is left to
     * POFragmentDateTypeSpinnerListener.
     */
    fun init_filter_dateType_spinner(){
        val itemList_datetype = listOf(
            "Created Date",
            "Expected Date",
            "Modified Date",
            "Chat Updated Date"
        )

        val adapter_datetype = object : ArrayAdapter<String>(view1!!.context,
            android.R.layout.simple_spinner_dropdown_item,
            itemList_datetype) {
            // Drop-down rows are drawn bold. The row matching the spinner's current position gets
            // its own background and text colour.
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
                view.setTypeface(view.typeface, Typeface.BOLD)

                // Finds the spinner again through the fragment's view on every row draw. view!!
                // throws if this runs while the fragment has no view.
                val tvItem: Spinner = this@POFragment.view!!.findViewById<Spinner>(R.id.datetype_spinner)
                if (position == tvItem.selectedItemPosition) {
                    // Set the background color of drop-down items
                    view.background = ColorDrawable(Color.parseColor("#FAEBD7"))
                    // Set the text color of drop-down items
                    view.setTextColor(Color.parseColor("#008000"))
                }
                return view
            }
        }

        filter_datetype_spinner.adapter = adapter_datetype
        filter_datetype_spinner.onItemSelectedListener = POFragmentDateTypeSpinnerListener()

    }

    /**
     * Returns 1 when currentDate is later than compareDate, 2 when it is earlier, 0 when they are
     * the same day, and -1 when either string does not parse as yyyy-MM-dd.
     */
    fun compareDate(currentDate: String, compareDate: String): Int {
        // Locale.ENGLISH keeps the parse independent of the device locale. SimpleDateFormat is
        // lenient by default, so an out-of-range month or day rolls over into a later date instead
        // of causing a ParseException.
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val date1: Date = sdf.parse(currentDate)
            val date2: Date = sdf.parse(compareDate)
            // Both strings are parsed to midnight in the default time zone, so two equal dates
            // compare as 0. For example, comparing "2020-01-02" with "2020-01-01" returns 1.
            return when {
                date1.compareTo(date2) > 0 -> {
                    1
                }
                date1.compareTo(date2) < 0 -> {
                    2
                }
                date1.compareTo(date2) == 0 -> {
                    0
                }
                else -> -1
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * Every error path in this class ends here, and a fresh POFragmentErrorClickListener is passed
     * with each popup.
     */
    fun showErrorMessage(context1 : Context, message: String){
        val popUp: MessagePopUp = MessagePopUp(
            context1,
            message,
            POFragmentErrorClickListener()
        )
        popUp.show()
    }

    /**
     * An instance method, so it needs an existing fragment to be called on. It fills a new
     * fragment's arguments and sets activity1 on the caller, not on the fragment it returns.
     */
    fun newInstance(param1: String?, param2: String?): POFragment {
        val fragment = POFragment()
        val args = Bundle()
        args.putString(ARG_PARAM1, param1)
        args.putString(ARG_PARAM2, param2)
        fragment.setArguments(args)
        activity1 = activity
        return fragment
    }

    /**
     * Filters the shared poList by the current tab and installs a new adapter, or shows the
     * empty-page text when nothing matches.
     */
    fun initList() {
        Log.e("-----","PO selected_tab_status------ "+selected_tab_status.toString())
        var list = ArrayList<POListModel>()
        for (item in poList){
            // Tests whether the tab code contains the item's status text. With tab "34", statuses
            // 3 and 4 both match. With tab "0", only status 0 matches. A null status becomes
            // "null" and matches no tab.
            if (selected_tab_status.contains(item.status.toString())){
                list.add(item)
            }
        }
        if (list.size>0){
            recylistview.visibility = View.VISIBLE
            val layoutManager = LinearLayoutManager(view1!!.context)
            recylistview.layoutManager = layoutManager
            recylistview.itemAnimator = DefaultItemAnimator()
            // The empty mode string separates tab lists from the "search" mode used by the search
            // watcher.
            var poadapter: POlistAdapter? = POlistAdapter(view1!!.context, list,"")
            recylistview.adapter = poadapter
            isEmpty_txtView.visibility = View.GONE
        }else {
            recylistview.adapter = null
            recylistview.visibility = View.GONE
            isEmpty_txtView.visibility = View.VISIBLE
        }
    }

    // Sets each tab's background according to the saved theme and the selected tab status.
    fun initTablayoutColor(){
        // Reads the saved theme, defaulting to Constant.theme. The when below compares it exactly,
        // so a name with a different case or extra spaces falls through to the last branch.
        val theme = sp.pref!!.getString("theme", Constant.theme)
        when(theme){
            "Red" -> {
                // Each theme branch gives the selected tab the theme's colour and the other four
                // the shared #BABABA colour. A status outside the five codes, such as an empty
                // one, matches no branch and leaves the colours unchanged.
                when(selected_tab_status){
                    TAB_PENDING -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BC2370"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_SUBMITTED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BC2370"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BC2370"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_NOT_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BC2370"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_CANCELLED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BC2370"))
                    }
                }
            }
            "Orange" -> {
                // The orange theme leaves the tab colours unchanged.
            }
            "Blue" -> {
                when(selected_tab_status){
                    TAB_PENDING -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_SUBMITTED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_NOT_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_CANCELLED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                    }
                }
            }
            "Green" -> {
                when(selected_tab_status){
                    TAB_PENDING -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#57BEA4"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_SUBMITTED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#57BEA4"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#57BEA4"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_NOT_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#57BEA4"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_CANCELLED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#57BEA4"))
                    }
                }
            }
            "Dark" -> {
                when(selected_tab_status){
                    TAB_PENDING -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#093441"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_SUBMITTED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#093441"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#093441"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_NOT_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#093441"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_CANCELLED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#093441"))
                    }
                }
            }
            "Purple" -> {
                when(selected_tab_status){
                    TAB_PENDING -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#5F2E90"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_SUBMITTED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#5F2E90"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#5F2E90"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_NOT_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#5F2E90"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_CANCELLED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#5F2E90"))
                    }
                }
            }
            else -> {
                // Any other theme uses the blue colours.
                when(selected_tab_status){
                    TAB_PENDING -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_SUBMITTED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_NOT_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_CANCELLED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                    }
                }
            }
        }
    }

    /**
     * Required by projectListAdapter.ItemClickListener. Clicks reported through it do nothing.
     */
    override fun onItemClick(view: View?, position: Int) {
    }
}
