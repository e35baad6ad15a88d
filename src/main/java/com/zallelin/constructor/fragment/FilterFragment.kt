/*
 * Filters a list of requests in two ways: a search box filters lists already held in memory by
 * text and expected date, and a slide-down panel sends date, project, date-type and creator
 * criteria to the server and shows the list it returns. onCreateView binds every view and wires
 * the listeners. The filter button loads projects and users, which fill spinners whose selections
 * are written into companion-object fields. The apply button reads those fields through
 * callapi_date_filter_request. The dateType field (1 all, 2 specific date, 3 period) is shared by
 * the apply button and filterList. A Timer is started in onResume and cancelled in onStop.
 */
package com.zallelin.constructor.fragment

import android.app.Activity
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
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.zallelin.constructor.MainPage
import com.zallelin.constructor.R
import com.zallelin.constructor.adapter.MyCustomAdapter
import com.zallelin.constructor.adapter.TabFragmentAdapter
import com.zallelin.constructor.adapter.requestAdapter
import com.zallelin.constructor.adapter.searchAdapter
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.model.Project
import com.zallelin.constructor.model.RequestData
import com.zallelin.constructor.model.TitleCreator
import com.zallelin.constructor.model.UserListModel
import com.zallelin.constructor.model.requestList
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.utils.ViewAnimatorSlideUpDown
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.bignerdranch.expandablerecyclerview.Model.ParentObject
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Timer

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Most members depend on onCreateView having run first, because they dereference view1, sp or
 * lateinit views that it assigns.
 */
class FilterFragment : Fragment() {

    /**
     * Bundle keys written by newInstance and read back in onCreate; the two must stay identical or
     * the arguments come back null.
     */
    private val ARG_PARAM1 = "param1"
    private val ARG_PARAM2 = "param2"
    private var mParam1: String? = null
    /**
     * Root view inflated in onCreateView; toasts, adapters and spinners in the network callbacks
     * use view1!!.context, so a response that arrives before the view exists throws.
     */
    var view1: View? = null
    var myCustomAdapter: MyCustomAdapter? = null
    var adapter: TabFragmentAdapter? = null
    private var mParam2: String? = null
    /**
     * Date mode chosen in the panel: 1 is All, 2 is a single date and 3 is a period. Set by
     * allBtn, specificDateBtn and periodBtn, and read by searchApplyBtn and filterList.
     */
    var dateType:Int=1

    lateinit var titleList: ExpandableListView
    var searchImg: ImageView? = null
    lateinit var filterBtn: ImageView
    var searchEdit: EditText? = null
    lateinit var norecordText: TextView
    lateinit var filterRecyclerView: RecyclerView
    /**
     * Copy of the search box text, refreshed by the TextWatcher before each filterList call; an
     * empty value combined with dateType 1 hides the result panel.
     */
    var filterText:String=""
    /**
     * Rebuilt as a new list at the start of every filterList call and handed to a new
     * searchAdapter, so results never carry over from an earlier search.
     */
    var filterList:ArrayList<requestList> = ArrayList()
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    lateinit var filterTextLayout: RelativeLayout
    /**
     * Companion fields belong to the class rather than an instance, so they outlive the view and
     * are shared by every FilterFragment; spinner listeners write them and
     * callapi_date_filter_request reads them.
     */
    companion object{
        var filterOptionLayout1: RelativeLayout? = null
        /**
         * Copied from the "requestor" field of a successful date-filter response.
         */
        var requestor_filter :Int=0
        /**
         * Empty string means no status button is selected; otherwise it holds one of Pending,
         * Approve, Cancel, Reject or PAC, and a second click on the same button clears it back to
         * empty.
         */
        var statusSelected : String = ""
        var lastExpandedPosition : Int = -1
        /**
         * Index of the date-type spinner as text, "0" to "3", sent as date_option; it stays empty
         * until the spinner reports a selection.
         */
        var my_date_option : String = ""
        /**
         * Empty means every project; otherwise the projectId of the picked entry in list_project.
         */
        var my_project_id : String = ""
        /**
         * Empty means every creator; the creator spinner fills it with an employee_Name, and
         * switching to date mode 2 or 3 resets it to empty.
         */
        var my_created_by_id : String = ""

        /**
         * Filled by callapi_create_request_data; spinner position p maps to index p - 1 because
         * "Select All" occupies position 0.
         */
        var list_project = ArrayList<Project>()
        var createdbyuser_list = ArrayList<UserListModel>()
        /**
         * Last list returned by the date-filter request; show_Filtered_List binds it.
         */
        var requestList_filter: ArrayList<requestList> = ArrayList()
    }
    var mViewPager: ViewPager? = null
    lateinit var tabLayout: TabLayout
    private var indicatorWidth = 0
    lateinit var cancelBtn: TextView
    lateinit var searchBtn: TextView
    lateinit var pendingBtn: Button
    lateinit var approveBtn11: Button
    lateinit var cancelBtn11: Button
    lateinit var rejectBtn: Button
    lateinit var pacBtn: Button

    lateinit var datePickerBtn1: Button
    lateinit var datePickerBtn2: Button
    var datePickerBtn: Button? = null
    lateinit var allBtn: Button
    lateinit var specificDateBtn: Button
    lateinit var periodBtn: Button
    lateinit var dateText: TextView
    lateinit var dateSection: LinearLayout
    lateinit var toDateLayout: LinearLayout
    var refeshBtn: ImageView? = null
    lateinit var searchCancelBtn: Button
    lateinit var searchApplyBtn: Button

    lateinit var project_spinner: Spinner
    lateinit var datetype_spinner: Spinner
    lateinit var project_spinner_layout: LinearLayout
    lateinit var datetype_spinner_layout: LinearLayout
    lateinit var statusLayout: LinearLayout
    lateinit var createdby_spinner: Spinner
    lateinit var createdby_spinner_layout: LinearLayout



    lateinit var tab_btn_custom_layout: LinearLayout
    lateinit var pending_btn_layout: LinearLayout
    lateinit var approve_btn_layout: LinearLayout
    lateinit var reject_btn_layout: LinearLayout
    lateinit var pendcancel_btn_layout: LinearLayout


    /**
     * Wrapper created from the view context in onCreateView; it supplies the theme, the language
     * and the userId sent with every request.
     */
    lateinit var sp: SharedPreference
    lateinit var ed: SharedPreferences.Editor

    /**
     * Set by newInstance on the fragment that calls it, not on the fragment newInstance returns.
     */
    var activity1: Activity? = null

    /**
     * Reads activity!! to set the title, so the fragment must be attached when this runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.v("=========", "   pendApproFragment.kt")
        activity!!.title = "                         Request List"
        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
            mParam2 = arguments!!.getString(ARG_PARAM2)
        }

    }

    var firstTimer = true

    /**
     * Cancelling here stops the periodic task while the fragment is stopped; runTimmer in onResume
     * replaces the cancelled Timer.
     */
    override fun onStop() {
        super.onStop()
        t.cancel()
    }
    override fun onResume() {
        super.onResume()

        // firstTimer stays true until the timer's first run, about 100 ms later, builds the
        // Pending page.
        firstTimer = true
        runTimmer()
    }

    /**
     * Replaced by a new Timer in every runTimmer call, so onStop always cancels the one most
     * recently scheduled.
     */
    var t = Timer()

    /**
     * A cancelled java.util.Timer cannot take new tasks, so a fresh Timer is made on every resume.
     * The task first runs after 100 ms and then every 4 * 60 * 1000 = 240000 ms (four minutes).
     * Through LoadTabsTask the first run builds the Pending page and each later run refreshes it.
     */
    fun runTimmer() {
        t = Timer()
        t.schedule(FilterTimerTask(this), 100, 4 * 60 * 1000)
    }


    /**
     * Binds every view, applies the initial All mode and wires the click, spinner and text
     * listeners. mViewPager is assigned at the end, which works because the status buttons only
     * dereference it when clicked.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        view1 = inflater.inflate(R.layout.fragment_filter, container, false) as View
        // Must be created before any API call, since all of them read the userId through sp.
        sp = SharedPreference(view1!!.context)
        ed = sp.editor
        datePickerBtn = view1!!.findViewById<Button>(R.id.datePickerBtn)
        datePickerBtn1 = view1!!.findViewById<Button>(R.id.datePickerBtn1)
        allBtn = view1!!.findViewById<Button>(R.id.allBtn)
        dateSection = view1!!.findViewById<LinearLayout>(R.id.dateSection)
        filterBtn = view1!!.findViewById(R.id.filterBtn)
        norecordText = view1!!.findViewById(R.id.norecordText)
        filterTextLayout = view1!!.findViewById(R.id.filterTextLayout)
        filterRecyclerView = view1!!.findViewById(R.id.filterRecyclerView)
        searchImg = view1!!.findViewById(R.id.searchImg)
        searchEdit = view1!!.findViewById(R.id.searchEdit)
        filterOptionLayout1 = view1!!.findViewById(R.id.filterOptionLayout)
        cancelBtn = view1!!.findViewById(R.id.cancelBtn)
        searchBtn = view1!!.findViewById(R.id.searchBtn)
        specificDateBtn = view1!!.findViewById<Button>(R.id.specificDateBtn)
        periodBtn = view1!!.findViewById<Button>(R.id.periodBtn)
        dateText = view1!!.findViewById(R.id.dateText)
        tabLayout = view1!!.findViewById(R.id.tablayout)
        pendingBtn = view1!!.findViewById(R.id.pendingBtn)
        approveBtn11 = view1!!.findViewById(R.id.approveBtn11)
        cancelBtn11 = view1!!.findViewById(R.id.cancelBtn11)
        rejectBtn = view1!!.findViewById(R.id.rejectBtn)
        pacBtn  = view1!!.findViewById(R.id.pacBtn)
        searchCancelBtn = view1!!.findViewById(R.id.filter_cancel_btn)
        searchApplyBtn  = view1!!.findViewById(R.id.filter_apply_btn)
        project_spinner = view1!!.findViewById(R.id.project_spinner)
        datetype_spinner = view1!!.findViewById(R.id.datetype_spinner)
        project_spinner_layout = view1!!.findViewById(R.id.projectLayout)
        datetype_spinner_layout = view1!!.findViewById(R.id.dateTypeLayout)
        statusLayout = view1!!.findViewById(R.id.statusLayout)
        createdby_spinner = view1!!.findViewById(R.id.createdby_spinner)
        createdby_spinner_layout = view1!!.findViewById(R.id.createbyLayout)

        tab_btn_custom_layout = view1!!.findViewById(R.id.tab_btn_custom_layout)
        pending_btn_layout = view1!!.findViewById(R.id.pending_btn_layout)
        approve_btn_layout = view1!!.findViewById(R.id.approve_btn_layout)
        reject_btn_layout = view1!!.findViewById(R.id.reject_btn_layout)
        pendcancel_btn_layout = view1!!.findViewById(R.id.pendcancel_btn_layout)

        // Resets the shared calendar to now. Calendar.MONTH counts from 0, so the + 1 gives 1 for
        // January and 12 for December.
        MainPage.myCalendar = Calendar.getInstance()

        Constant.currentMonth = MainPage.myCalendar.get(Calendar.MONTH) + 1
        Constant.currentYear = MainPage.myCalendar.get(Calendar.YEAR)
        Constant.currentDay = MainPage.myCalendar.get(Calendar.DAY_OF_MONTH)

        statusLayout.visibility = View.GONE

        tabLayout.visibility = View.GONE

        // Matches allBtn being highlighted below, so the first apply sends empty dates.
        dateType=1

        // colorx may be null; Kotlin's String?.equals returns false for null, so a missing theme
        // falls through to the final blue branch.
        var colorx: String? = sp.getPref()!!.getString("theme", Constant.theme)

        // Each known theme colours allBtn with its own colour resource and black text, Dark uses
        // white text, and any unknown name falls back to blue.
        if(colorx.equals("Green"))
        {
            allBtn.setBackgroundResource(R.color.mgreen)
            allBtn.setTextColor(Color.BLACK)
        }else if(colorx.equals("Orange")){
            allBtn.setBackgroundResource(R.color.morange)
            allBtn.setTextColor(Color.BLACK)
        }else if(colorx.equals("Blue")){
            allBtn.setBackgroundResource(R.color.mblue)
            allBtn.setTextColor(Color.BLACK)
        }else if(colorx.equals("Red")){
            allBtn.setBackgroundResource(R.color.mred)
            allBtn.setTextColor(Color.BLACK)
        }else if(colorx.equals("Purple")){
            allBtn.setBackgroundResource(R.color.mpurple)
            allBtn.setTextColor(Color.BLACK)
        }else if(colorx.equals("Dark")){
            allBtn.setBackgroundResource(R.color.mdark)

            allBtn.setTextColor(Color.WHITE)
        }else{
            allBtn.setBackgroundResource(R.color.mblue)
            allBtn.setTextColor(Color.BLACK)
        }

        // Same starting state the allBtn listener sets: no date rows, no date-type spinner, with
        // the project and creator spinners shown.
        dateText.text = "All"
        dateSection.visibility = View.GONE
        datetype_spinner_layout.visibility=View.GONE
        project_spinner_layout.visibility = View.VISIBLE
        createdby_spinner_layout.visibility = View.VISIBLE
        // Clearing the text fires the TextWatcher, which sets filterText to empty and reruns
        // filterList; with dateType 1 that hides the result panel.
        if(searchEdit!!.text.toString()!="")
            searchEdit!!.text.clear()
        filterText = ""

        // The yyyy-MM-dd pattern matches the pattern compareDate parses, so the text on these
        // buttons can be compared directly with expectedDate.
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat)
        val s = sdf.format(MainPage.myCalendar.time)
        datePickerBtn1.setText(s)

        // In period mode datePickerBtn1 holds the upper bound; it is sent as end_date and compared
        // as the latest allowed expectedDate.
        datePickerBtn1.setOnClickListener(DateButton1ClickListener(this))
        datePickerBtn2 = view1!!.findViewById<Button>(R.id.datePickerBtn2)
        toDateLayout = view1!!.findViewById<LinearLayout>(R.id.toDateLayout)

        val myFormat2 = "yyyy-MM-dd"
        val sdf2 = SimpleDateFormat(myFormat2)
        val s2 = sdf2.format(MainPage.myCalendar.time)
        // datePickerBtn2 holds the lower bound in period mode and the single date in mode 2; both
        // the apply button and filterList read only this button in mode 2.
        datePickerBtn2.setText(s2)

        datePickerBtn2.setOnClickListener(DateButton2ClickListener(this))

        // Status buttons act as a toggle group. Clicking an unselected one turns it orange, greys
        // the other four and moves the pager to its page (Pending 0, Approve 1, Cancel 2, Reject
        // 3, PAC 4). Clicking the selected one greys all five and clears statusSelected without
        // moving the pager.
        pendingBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View){
                if(statusSelected!="Pending")
                {
                    pendingBtn.setBackgroundResource(R.drawable.button_bg_orange)
                    approveBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    cancelBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    rejectBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    pacBtn.setBackgroundResource(R.drawable.drw_grey_border)

                    mViewPager!!.setCurrentItem(0,true)

                    statusSelected="Pending"
                }
                else {
                    statusSelected=""
                    pendingBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    approveBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    cancelBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    rejectBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    pacBtn.setBackgroundResource(R.drawable.drw_grey_border)
                }
            }

        })

        // Same toggle as Pending, using "Approve" and page 1.
        approveBtn11.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View){
                if(statusSelected!="Approve")
                {
                    pendingBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    approveBtn11.setBackgroundResource(R.drawable.button_bg_orange)
                    cancelBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    rejectBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    pacBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    statusSelected="Approve"

                    mViewPager!!.setCurrentItem(1,true)

                }
                else {
                    statusSelected=""
                    pendingBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    approveBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    cancelBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    rejectBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    pacBtn.setBackgroundResource(R.drawable.drw_grey_border)
                }
            }

        })

        // Same toggle, using "Cancel" and page 2.
        cancelBtn11.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View){
                if(statusSelected!="Cancel")
                {
                    pendingBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    approveBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    cancelBtn11.setBackgroundResource(R.drawable.button_bg_orange)
                    rejectBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    pacBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    statusSelected="Cancel"

                    mViewPager!!.setCurrentItem(2,true)
                }
                else {
                    statusSelected=""
                    pendingBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    approveBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    cancelBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    rejectBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    pacBtn.setBackgroundResource(R.drawable.drw_grey_border)
                }
            }

        })

        // Same toggle, using "Reject" and page 3.
        rejectBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View){
                if(statusSelected!="Reject")
                {
                    pendingBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    approveBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    cancelBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    rejectBtn.setBackgroundResource(R.drawable.button_bg_orange)
                    pacBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    statusSelected="Reject"

                    mViewPager!!.setCurrentItem(3,true)

                }
                else {
                    statusSelected=""
                    pendingBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    approveBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    cancelBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    rejectBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    pacBtn.setBackgroundResource(R.drawable.drw_grey_border)
                }
            }

        })

        // Same toggle, using "PAC" and page 4.
        pacBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View){
                if(statusSelected!="PAC")
                {
                    pendingBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    approveBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    cancelBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    rejectBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    pacBtn.setBackgroundResource(R.drawable.button_bg_orange)
                    statusSelected="PAC"

                    mViewPager!!.setCurrentItem(4,true)

                }
                else {
                    statusSelected=""
                    pendingBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    approveBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    cancelBtn11.setBackgroundResource(R.drawable.drw_grey_border)
                    rejectBtn.setBackgroundResource(R.drawable.drw_grey_border)
                    pacBtn.setBackgroundResource(R.drawable.drw_grey_border)
                }
            }

        })

        cancelBtn.setOnClickListener(View.OnClickListener {
            ViewAnimatorSlideUpDown.slideUp(filterOptionLayout1!!)
        })

        // The panel is made visible before slideDown so the animation runs on a view that is
        // drawn.
        searchBtn.setOnClickListener(View.OnClickListener {
            filterOptionLayout1!!.visibility = View.VISIBLE
            ViewAnimatorSlideUpDown.slideDown(filterOptionLayout1!!)
        })


        // Switches to mode 1. It highlights allBtn in the theme colour, resets the other two date
        // buttons, hides the date rows and the date-type spinner, and shows the project and
        // creator spinners. Clearing the search text then reruns filterList through the
        // TextWatcher.
        allBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View){
                dateType = 1
                if(colorx.equals("Green"))
                {
                    allBtn.setBackgroundResource(R.color.mgreen)
                    allBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Orange")){
                    allBtn.setBackgroundResource(R.color.morange)
                    allBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Blue")){
                    allBtn.setBackgroundResource(R.color.mblue)
                    allBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Red")){
                    allBtn.setBackgroundResource(R.color.mred)
                    allBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Purple")){
                    allBtn.setBackgroundResource(R.color.mpurple)
                    allBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Dark")){
                    allBtn.setBackgroundResource(R.color.mdark)
                    allBtn.setTextColor(Color.WHITE)
                }else{
                    allBtn.setBackgroundResource(R.color.mblue)
                    allBtn.setTextColor(Color.BLACK)
                }
                periodBtn.setBackgroundResource(R.drawable.button_background)
                periodBtn.setTextColor(R.color.black)
                specificDateBtn.setBackgroundResource(R.drawable.button_background)
                specificDateBtn.setTextColor(R.color.black)
                dateText.text = "All"
                dateSection.visibility = View.GONE
                // requireView finds the same layouts already held in datetype_spinner_layout and
                // project_spinner_layout, and throws if the fragment has no view.
                requireView().findViewById<LinearLayout>(R.id.dateTypeLayout).visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.projectLayout).visibility = View.VISIBLE
                createdby_spinner_layout.visibility = View.VISIBLE
                if(searchEdit!!.text.toString()!="")
                    searchEdit!!.text.clear()
            }


        })

        // Switches to mode 2. It shows the date section but hides toDateLayout, so a single date
        // is picked, and the date-type spinner becomes visible.
        specificDateBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View){
                dateType = 2
                allBtn.setBackgroundResource(R.drawable.button_background)
                allBtn.setTextColor(R.color.black)
                if(colorx.equals("Green"))
                {
                    specificDateBtn.setBackgroundResource(R.color.mgreen)
                    specificDateBtn.setTextColor( Color.BLACK)
                }else if(colorx.equals("Orange")){
                    specificDateBtn.setBackgroundResource(R.color.morange)
                    specificDateBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Blue")){
                    specificDateBtn.setBackgroundResource(R.color.mblue)
                    specificDateBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Red")){
                    specificDateBtn.setBackgroundResource(R.color.mred)
                    specificDateBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Purple")){
                    specificDateBtn.setBackgroundResource(R.color.mpurple)
                    specificDateBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Dark")){
                    specificDateBtn.setBackgroundResource(R.color.mdark)
                    specificDateBtn.setTextColor(Color.WHITE)
                }else{
                    specificDateBtn.setBackgroundResource(R.color.mblue)
                    specificDateBtn.setTextColor(Color.BLACK)
                }
                periodBtn.setBackgroundResource(R.drawable.button_background)
                periodBtn.setTextColor(R.color.black)
                // The label follows the stored language, defaulting to Constant.currentLanguage: a
                // Chinese label when it is "Chinese", otherwise "Date".
                if (sp.getPref()!!.getString(
                        "language",
                        Constant.currentLanguage
                    ) == "Chinese"
                ) {

                    dateText.text = "日期"
                } else {
                    dateText.setText("Date")
                }
                dateSection.visibility = View.VISIBLE
                toDateLayout.visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.dateTypeLayout).visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.projectLayout).visibility = View.VISIBLE
                // Hiding the creator spinner also clears the creator picked in it.
                createdby_spinner_layout.visibility = View.GONE
                createdby_spinner.setSelection(0)
                my_created_by_id = ""
            }

        })
        // Switches to mode 3. It shows the date section together with toDateLayout for a second
        // date, shows the date-type spinner, and hides and clears the creator choice as mode 2
        // does.
        periodBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View){
                dateType = 3
                allBtn.setBackgroundResource(R.drawable.button_background)
                allBtn.setTextColor(R.color.black)
                specificDateBtn.setBackgroundResource(R.drawable.button_background)
                specificDateBtn.setTextColor(R.color.black)
                if(colorx.equals("Green"))
                {
                    periodBtn.setBackgroundResource(R.color.mgreen)
                    periodBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Orange")){
                    periodBtn.setBackgroundResource(R.color.morange)
                    periodBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Blue")){
                    periodBtn.setBackgroundResource(R.color.mblue)
                    periodBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Red")){
                    periodBtn.setBackgroundResource(R.color.mred)
                    periodBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Purple")){
                    periodBtn.setBackgroundResource(R.color.mpurple)
                    periodBtn.setTextColor(Color.BLACK)
                }else if(colorx.equals("Dark")){
                    periodBtn.setBackgroundResource(R.color.mdark)
                    periodBtn.setTextColor(Color.WHITE)
                }else{
                    periodBtn.setBackgroundResource(R.color.mblue)
                    periodBtn.setTextColor(Color.BLACK)
                }
                dateSection.visibility = View.VISIBLE
                toDateLayout.visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.dateTypeLayout).visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.projectLayout).visibility = View.VISIBLE
                createdby_spinner_layout.visibility = View.GONE
                createdby_spinner.setSelection(0)
                my_created_by_id = ""
            }

        })

        // Toggles the panel by its visibility. On every click, including one that closes the
        // panel, it also starts two requests that reload the project and creator spinners.
        filterBtn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {

                if(filterOptionLayout1!!.getVisibility() == View.GONE)
                {
                    filterOptionLayout1!!.setVisibility(View.VISIBLE)
                    ViewAnimatorSlideUpDown.slideDown(filterOptionLayout1!!)
                }
                else{
                    ViewAnimatorSlideUpDown.slideUp(filterOptionLayout1!!)
                }

                callapi_create_request_data()
                callapi_get_all_user()
            }
        })

        searchCancelBtn.setOnClickListener(View.OnClickListener {
            ViewAnimatorSlideUpDown.slideUp(filterOptionLayout1!!)
        })
        // Sends the request in the shape set by the mode. Mode 1 sends empty start and end dates.
        // Mode 2 sends datePickerBtn2 as start_date with an empty end_date. Mode 3 sends
        // datePickerBtn2 as start_date and datePickerBtn1 as end_date. When a needed date is
        // empty, a toast appears and the panel stays open.
        searchApplyBtn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if(dateType == 1)
                {
                    callapi_date_filter_request("","")
                    ViewAnimatorSlideUpDown.slideUp(filterOptionLayout1!!)
                }
                else if(dateType==2)
                {
                    val date = datePickerBtn2.text.toString()
                    if(date.length==0)
                    {
                        Toast.makeText(
                            view1!!.context,
                            "Please select a date!",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    else{
                        callapi_date_filter_request(date,"")
                        ViewAnimatorSlideUpDown.slideUp(filterOptionLayout1!!)
                    }
                }
                else if(dateType==3)
                {
                    val date1 = datePickerBtn1.text.toString()
                    val date2 = datePickerBtn2.text.toString()
                    if(date1.length==0 || date2.length==0)
                    {
                        Toast.makeText(
                            view1!!.context,
                            "Please select a date!",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    else
                    {
                        callapi_date_filter_request(date2,date1)
                        ViewAnimatorSlideUpDown.slideUp(filterOptionLayout1!!)
                    }

                }
            }
        })

        // The spinner position, not the label, is sent as the date option: "Created Date" becomes
        // "0" and "Chat Updated Date" becomes "3".
        val list_datetype = listOf("Created Date", "Expected Date", "Modified Date", "Chat Updated Date")
        val adapter2 = object : ArrayAdapter<String>(
            view1!!.context,
            android.R.layout.simple_spinner_dropdown_item, list_datetype
        ) {
            // Every dropdown row is bold, and the row matching the spinner's current selection
            // gets its own background and text colour; the same pattern recurs in the other
            // spinners.
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent) as TextView
                view.setTypeface(view.typeface, Typeface.BOLD)
                if (position == datetype_spinner.getSelectedItemPosition()) {
                    view.background = ColorDrawable(Color.parseColor("#FAEBD7")) // <-- set custom highlight color here
                    view.setTextColor(Color.parseColor("#008000"))
                }
                return view
            }

        }
        datetype_spinner.setAdapter(adapter2)
        datetype_spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                my_date_option = position.toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })


        // The panel starts hidden; filterBtn and searchBtn reveal it.
        filterOptionLayout1!!.visibility = View.GONE
        var cm:String = ""
        // Pads single-digit months with a zero: month 3 gives "03", while 11 stays "11", so the
        // button reads MM-yyyy.
        if(Constant.currentMonth.toString().length==1) cm = "0"+Constant.currentMonth
        else cm = Constant.currentMonth.toString()

        datePickerBtn!!.setText(cm+"-"+Constant.currentYear)

        refeshBtn = view1!!.findViewById<ImageView>(R.id.refeshBtn)

        // Calls MainPage.requestList, then replaces the pager adapter with one holding a single
        // Pending page, and re-links the tab layout to the pager so the tabs match the new
        // adapter.
        refeshBtn!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {

                Log.e("==========", "clicked refresh btn 1")
                MainPage.requestList(view1!!.context)

                var fragments: MutableList<Fragment> = ArrayList()
                var arrayListOf: MutableList<String> = ArrayList()
                fragments.add(RequestListFragment().newInstance("Pending", "0"))
                arrayListOf.add("Pending")

                adapter =
                    TabFragmentAdapter(fragmentManager, fragments, arrayListOf)

                mViewPager!!.setAdapter(adapter)
                tabLayout.setupWithViewPager(mViewPager)

                mViewPager!!.adapter!!.notifyDataSetChanged()

                Log.e("==========", "clicked refresh btn 2")
            }
        })

        // Every edit, including a clear made by code, copies the text into filterText and rebuilds
        // the local results at once.
        searchEdit!!.addTextChangedListener( object: TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterText = searchEdit!!.text.toString()
                filterList()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        datePickerBtn!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {

                MainPage.showDial(view1!!.context, datePickerBtn!!, "request")

            }
        })

        // Looked up after the listeners are set; the status listeners read mViewPager only on
        // click, when it is already assigned.
        titleList = view1!!.findViewById(R.id.titleList)

        mViewPager = view1!!.findViewById(R.id.viewpager)

        return view1
    }

    /**
     * Returns 1 when currentDate is later than compareDate, 2 when it is earlier, 0 when they are
     * equal, and -1 when either string fails to parse as yyyy-MM-dd. Callers test for these exact
     * codes, so changing them changes every date filter.
     */
    fun compareDate(currentDate: String, compareDate: String):Int {
        // Stays 0 only when both dates parse and are equal; a parse failure overwrites it with -1.
        var i: Int = 0
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val strDate = sdf.parse(currentDate)
            val endDate = sdf.parse(compareDate)

            // Later gives 1 and anything else gives 2 first; the equality check after it then
            // overrides the result to 0.
            if (strDate.compareTo(endDate) > 0) { i = 1 }
            else { i = 2 }

            if(strDate.compareTo(endDate) == 0) { i = 0 }
        } catch (e: ParseException) {
            e.printStackTrace()
            i = -1
        }
        return i
    }

    /**
     * Rebuilds the local search results. The source list is the PO history list when the selected
     * tab is status "1" with PO status "history" and that list is not empty; otherwise it is
     * MainPage.requestList1. Each item is then held to the text and date rules of the current
     * mode.
     */
    fun filterList() {

        filterList = ArrayList()

        // An empty search in mode 1 hides the panel. Control then falls through to the size check
        // below, where the empty filterList shows norecordText.
        if(filterText.length==0&&dateType==1)
        {
            ViewAnimatorSlideUpDown.slideUp(filterTextLayout)
            filterTextLayout.visibility = View.GONE
            filterRecyclerView.visibility = View.GONE
        }
        else {
            var checkAll = false
            // With no search text, the date rule alone decides which items are kept.
            if (filterText.length == 0) {
                checkAll = true
            }
            var list: ArrayList<requestList> = ArrayList()


            if(RequestListFragment.tabSelected_status=="1" && RequestListFragment.tabSelected_POstatus=="history") {
                if(RequestListFragment.requestList_POhistory==null || RequestListFragment.requestList_POhistory.isEmpty()) {
                    list = MainPage.requestList1
                }
                else {
                    list = RequestListFragment.requestList_POhistory
                }
            }
            else{
                list = MainPage.requestList1
            }
            for (i in list) {


                if (checkAll) {

                    if(dateType==1) {
                        filterList.add(i)
                    }
                    else if(dateType==2)
                    {
                        // Mode 2 keeps only items whose expectedDate equals the datePickerBtn2
                        // date exactly.
                        val cd = datePickerBtn2.text.toString()

                        if(compareDate(cd, i.expectedDate.toString())==0)
                            filterList.add(i)
                    }
                    else if(dateType==3)
                    {
                        val cd1 = datePickerBtn2.text.toString()
                        val cd2 = datePickerBtn1.text.toString()
                        Log.e("Compare", compareDate(cd1, i.expectedDate.toString()).toString()+"")
                        Log.e("Compare", compareDate(cd2, i.expectedDate.toString()).toString()+"")

                        // Mode 3 skips an item unless datePickerBtn2 is on or before its
                        // expectedDate, meaning compareDate returns 0 or 2.
                        if(!(compareDate(cd1, i.expectedDate.toString())==0 || compareDate(cd1, i.expectedDate.toString())==2))
                        {
                            continue
                        }
                        // The item is then kept only if datePickerBtn1 is on or after expectedDate
                        // (0 or 1). For example, with btn2 one day before and btn1 one day after
                        // the expectedDate, the results are 2 then 1, so the item is kept.
                        if(compareDate(cd2, i.expectedDate.toString())==0 || compareDate(cd2, i.expectedDate.toString())==1)
                            filterList.add(i)

                    }


                } else {

                        // The search is case-insensitive and matches anywhere inside requestNo,
                        // title, project or an item's name; a match is then held to the date rule.
                        if (i.requestNo.toString().toLowerCase().contains(filterText.toLowerCase())
                            || i.title.toString().toLowerCase().contains(filterText.toLowerCase())
                            || i.project.toString().toLowerCase()
                                .contains(filterText.toLowerCase())
                            || i.item.orEmpty().any { it.itemName.toString().toLowerCase().contains(filterText.toLowerCase()) }
                        ) {

                            if(dateType==1) {
                                filterList.add(i)
                            }
                            else if(dateType==2)
                            {
                                val cd = datePickerBtn2.text.toString()
                                Log.e("Compare", compareDate(cd, i.expectedDate.toString()).toString()+"")
                                if(compareDate(cd, i.expectedDate.toString())==0)
                                    filterList.add(i)
                            }
                            else if(dateType==3)
                            {
                                val cd1 = datePickerBtn2.text.toString()
                                val cd2 = datePickerBtn1.text.toString()
                                Log.e("Compare", compareDate(cd1, i.expectedDate.toString()).toString()+"")
                                Log.e("Compare", compareDate(cd2, i.expectedDate.toString()).toString()+"")

                                // Same inclusive bounds as the no-text branch: the lower bound
                                // comes from datePickerBtn2 and the upper bound from
                                // datePickerBtn1.
                                if(compareDate(cd1, i.expectedDate.toString())==0 || compareDate(cd1, i.expectedDate.toString())==2)
                                {
                                    if(compareDate(cd2, i.expectedDate.toString())==0)
                                        filterList.add(i)
                                    else if(compareDate(cd2, i.expectedDate.toString())==1)
                                        filterList.add(i)
                                }

                            }

                        }

                }
            }
            // Slides the panel down only when it is hidden, so typing further characters does not
            // replay the animation.
            if (filterTextLayout.getVisibility() == View.GONE) {
                ViewAnimatorSlideUpDown.slideDown(filterTextLayout)
            }
            filterTextLayout.visibility = View.VISIBLE
            filterRecyclerView.visibility = View.VISIBLE
        }

        // A new layout manager and searchAdapter are attached on each call; an empty result shows
        // norecordText and hides the list.
        if (filterList.size > 0) {
            norecordText.visibility = View.GONE
            filterRecyclerView.setVisibility(View.VISIBLE)
            filterRecyclerView.setHasFixedSize(true)
            val manager = LinearLayoutManager(view1!!.context)
            filterRecyclerView.setLayoutManager(manager)
            filterRecyclerView.setItemAnimator(DefaultItemAnimator())
            var obj_adapter = searchAdapter(view1!!.context, filterList)
            filterRecyclerView.setAdapter(obj_adapter)
        }
        else {
            norecordText.visibility = View.VISIBLE
            filterRecyclerView.setVisibility(View.GONE)
        }
    }

    /**
     * Gives every parent returned by TitleCreator a one-child list holding "Test" and returns them
     * in the same order.
     */
    private fun initData(): List<ParentObject> {
        val parentObjectList = TitleCreator.get(view1!!.context).all

        var newParentList: MutableList<ParentObject> = ArrayList()

        for (i in parentObjectList) {


            val childList = mutableListOf<String>("Test")
            i.setChildObjectList(childList)
            newParentList.add(i)

        }

        return newParentList
    }

    /**
     * An instance method, so it needs an existing FilterFragment to call it. It stores both
     * parameters under ARG_PARAM1 and ARG_PARAM2 in the new fragment's arguments.
     */
    fun newInstance(param1: String?, param2: String?, activity: Activity): FilterFragment {
        val fragment = FilterFragment()
        val args = Bundle()
        args.putString(ARG_PARAM1, param1)
        args.putString(ARG_PARAM2, param2)
        fragment.arguments = args
        activity1 = activity
        return fragment
    }

    /**
     * Builds the filter JSON from the companion fields and the stored userId, then picks
     * HistoryRequest when the PO history tab is selected and DateFilterRequests otherwise. On a
     * response with status 1 it stores requestor and the parsed list, then calls
     * show_Filtered_List. Any parse exception is only logged.
     */
    fun callapi_date_filter_request(start_date: String, end_date: String) {

        var json_param = JsonObject()
        var gson = Gson()
        json_param.addProperty("date_option", my_date_option)
        json_param.addProperty("start_date", start_date)
        json_param.addProperty("end_date", end_date)
        // Falls back to an empty user_id when no userId is stored.
        json_param.addProperty("user_id", sp.getPref()!!.getString("userId", "").toString())
        json_param.addProperty("project_id", my_project_id)
        json_param.addProperty("creator", my_created_by_id)

        Log.e("=====", "callapi DateFilterRequests_paramflt   " + json_param.toString())

        var call: Call<JsonObject>

        if(RequestListFragment.tabSelected_status=="1" && RequestListFragment.tabSelected_POstatus=="history") {
            Toast.makeText(view1!!.context, "Selected to filter PO History Request", Toast.LENGTH_LONG).show()
            call = RestServiceBuilder.getApiService().HistoryRequest(json_param)
        }
        else{
            call = RestServiceBuilder.getApiService().DateFilterRequests(json_param)
        }



        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.isSuccessful) {
                    val fp = response.body()!!.toString()

                    // Drops the first and last characters of the body text, the outer braces, and
                    // the next line removes every backslash. For example, {"a":1} becomes "a":1.
                    // The result is used only for logging.
                    val fp2 = fp.substring(1, response.body()!!.toString().length - 1)
                    var gson = Gson()

                    var projectResponse = fp2.replace("\\\\".toRegex(), "")

                    val n = projectResponse.length / 1000

                    // Log the response in 1000-character chunks
                    if(n>=0) {
                        for(i in 0..n) {
                            // Chunk i covers characters i*1000 up to at most (i+1)*1000. A body of
                            // 2500 characters gives n = 2 and chunks 0-1000, 1000-2000 and
                            // 2000-2500. A body of exactly 2000 characters ends with an empty
                            // chunk.
                            val newMax1: Int = ((i + 1) * 1000)
                            val mes: String = projectResponse.substring(i * 1000, Math.min(projectResponse.length, newMax1))
                            Log.v("Response_flt", mes)
                        }
                    }

                    try {

                        val createRequestDataType =
                            object : TypeToken<ArrayList<requestList>>() {}.type
                        // The full body is parsed again here; fp2 is not used for parsing.
                        val obj = JSONObject(response.body().toString())

                        if (obj.getInt("status") == 1) {
                            var responsedata = obj.getString("response")
                            requestor_filter = obj.getInt("requestor")
                            // The "response" value is read as a string and deserialized by Gson
                            // into a list of requestList, replacing the previous
                            // requestList_filter.
                            requestList_filter = gson.fromJson(responsedata, createRequestDataType)

                            show_Filtered_List()
                        }
                        else {
                            Toast.makeText(
                                view1!!.context,
                                "Some error occurred. Please try again.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    catch (e: Exception) {
                        Log.v("Exception: ", e.toString())
                    }
                }
                else {
                    Toast.makeText(view1!!.context, "Response failed ...", Toast.LENGTH_SHORT).show()
                }
            }

            // Network or conversion failures only show a toast; requestList_filter keeps its
            // previous contents.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Toast.makeText(view1!!.context, "Response failed ...***", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Rebuilds the date-type spinner with the same four options, adapter and listener that
     * onCreateView sets.
     */
    fun get_date_type() {
        Log.v("====", "fun get_date_type")

        val list_datetype = listOf("Created Date", "Expected Date", "Modified Date", "Chat Updated Date")


        val adapter2 = object : ArrayAdapter<String>(
            view1!!.context,
            android.R.layout.simple_spinner_dropdown_item, list_datetype
        ) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent) as TextView
                view.setTypeface(view.typeface, Typeface.BOLD)
                if (position == datetype_spinner.getSelectedItemPosition()) {
                    view.background = ColorDrawable(Color.parseColor("#FAEBD7")) // <-- set custom highlight color here
                    view.setTextColor(Color.parseColor("#008000"))
                }
                return view
            }

        }

        datetype_spinner.setAdapter(adapter2)

        datetype_spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                my_date_option = position.toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })
    }

    /**
     * Rebuilds the project spinner from list_project with "Select All" first. A null projectName
     * throws at the !!. When this is called from callapi_create_request_data, that exception is
     * caught and logged there.
     */
    fun get_project() {
        Log.v("====", "fun get_project")

        val list_project_project_name = ArrayList<String>()
        list_project_project_name.add("Select All")
        for (i in 0 until list_project.size) {
            list_project_project_name.add(list_project[i].projectName!!)
        }

        val adapter2 = object : ArrayAdapter<String>(
            view1!!.context,
            android.R.layout.simple_spinner_dropdown_item,
            list_project_project_name
        ) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent) as TextView
                view.setTypeface(view.typeface, Typeface.BOLD)
                if (position == project_spinner.getSelectedItemPosition()) {
                    view.background = ColorDrawable(Color.parseColor("#FAEBD7")) // <-- set custom highlight color here
                    view.setTextColor(Color.parseColor("#008000"))
                }
                return view
            }

        }
        project_spinner.setAdapter(adapter2)
        project_spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            // Maps spinner position p to list_project[p - 1]: position 2 gives the projectId of
            // index 1. A null projectId becomes empty, which means all projects.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is "Select All"
                my_project_id = if (position == 0) "" else list_project[position - 1].projectId ?: ""
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })
    }

    /**
     * Sends the userId and fills list_project from the response, first through Gson into
     * RequestData and then by copying Project_Id, Project_Name and Project_Code from the raw
     * projects array onto the same indexes. Finally it rebuilds the project spinner.
     */
    fun callapi_create_request_data() {
        var json_param = JsonObject()

        var gson = Gson()
        json_param.addProperty("user_id", sp.getPref()!!.getString("userId", "").toString())


        Log.v("Json", "callapi | create_request_data | params:" + json_param.toString())


        val call = RestServiceBuilder.getApiService().CreateRequestData(json_param)

        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.isSuccessful) {

                    val fp = response.body()!!.toString()

                    val fp2 = fp.substring(1, response.body()!!.toString().length - 1)
                    var gson = Gson()

                    var projectResponse = fp2.replace("\\\\".toRegex(), "")

                    Log.e("response", " successfully * create_request_data" + projectResponse)

                    val n = projectResponse.length / 1000

                    // Log the response in 1000-character chunks
                    if(n>=0) {
                        for(i in 0..n) {
                            val newMax1: Int = ((i + 1) * 1000)
                            val mes: String = projectResponse.substring(i * 1000, Math.min(projectResponse.length, newMax1))
                            Log.v("Response: ", mes)
                        }
                    }

                    try {

                        val createRequestDataType =
                            object : TypeToken<RequestData>() {}.type

                        var req: RequestData =
                            gson.fromJson(response.body()!!.toString(), createRequestDataType)

                        // req.projects!! throws when the response has no projects; the catch below
                        // only logs it, and the spinner is not rebuilt.
                        list_project = req.projects!!


                        val obj = JSONObject(response.body().toString())
                        // Status is compared as text, so a numeric 1 or the text "1" both pass
                        // through getString.
                        if (obj.getString("status").equals("1")) {

                            // getString throws when "projects" is absent, and that exception lands
                            // in the catch below. An empty string only logs a message.
                            if (obj.getString("projects") != null && obj.getString("projects").length != 0) {
                                var projects = JSONArray(obj.getString("projects"))
                                Log.v("==== length: ", projects.length().toString())
                                for (i in 0 until projects.length()) {
                                    val eachObject = projects.getJSONObject(i)

                                    // Element i of the JSON array overwrites element i of the
                                    // Gson-built list, so the list needs at least as many entries
                                    // as the array, or get(i) throws into the catch.
                                    list_project.get(i).projectId= eachObject.getString("Project_Id")
                                    list_project.get(i).projectName= eachObject.getString("Project_Name")
                                    list_project.get(i).projectCode= eachObject.getString("Project_Code")

                                }
                                get_project()

                            } else {
                                Log.v("error: ", "Project list is null")

                            }

                        } else {
                            Toast.makeText(
                                view1!!.context,
                                "Response failed",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {

                        Log.v("Exception: ", e.toString())

                    }
                } else {
                    Toast.makeText(view1!!.context, "Response failed ...", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Toast.makeText(view1!!.context, "Response failed ...***", Toast.LENGTH_SHORT).show()
            }
        })

    }

    /**
     * Requests the user list only when UtilValidate reports connectivity. On status "1" it
     * replaces createdbyuser_list with the parsed "users" array and rebuilds the creator spinner
     * only when that list has entries. Any exception is swallowed, and onFailure does nothing.
     */
    fun callapi_get_all_user() {

        try {

            var json_param = JsonObject()
            json_param.addProperty("user_id", sp.getPref()!!.getString("userId", "")!!.toString())
            Log.e(" === ", "callAPI_get_all_user ==   params: " + json_param.toString())

            // context!! throws when the fragment is detached; the outer catch absorbs it, so no
            // request is made.
            if (UtilValidate.isConnectivity(context!!)) {

                val call = RestServiceBuilder.getApiService().getAllUser(json_param)

                call.enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

                        if (response.isSuccessful) {

                            val originalresponse = response.body().toString()

                            // Log the response in 1000-character chunks
                            val n = originalresponse.length / 1000
                            // Same 1000-character chunking as the other calls; n = length / 1000,
                            // so a 999-character body logs one chunk.
                            for(i in 0..n) {
                                val newMax1 = ((i + 1) * 1000)
                                val mes = originalresponse.substring(i * 1000, Math.min(originalresponse.length, newMax1))
                                Log.v("Response: ", mes)
                            }

                            try {

                                var gson = Gson()

                                try {
                                    val obj = JSONObject(response.body().toString())
                                    if (obj.getString("status").equals("1")) {
                                        val _users = obj.getJSONArray("users")
                                        // The list is replaced rather than appended to, so entries
                                        // never accumulate over repeated filterBtn clicks.
                                        createdbyuser_list = ArrayList()

                                        val favoriteType: Type =
                                            object : TypeToken<ArrayList<UserListModel>>() {}.type

                                        createdbyuser_list = gson.fromJson(_users.toString(), favoriteType)


                                        if(createdbyuser_list.size != 0)
                                            init_createdby_spinner()

                                    }
                                } catch (e: Exception) {
                                    Log.e("error2", e.toString())
                                }
                            } catch (e: Exception) {
                                Log.e("error1", e.toString())
                            }
                        }
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {

                    }
                })
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Builds the creator names with "Select All" first. Every user adds exactly one entry, using
     * the text "null" when employee_Name is null or empty. This keeps spinner position p aligned
     * with createdbyuser_list[p - 1].
     */
    fun init_createdby_spinner() {
        Log.v("====", "fun init_createdby_spinner")

        var namelist: MutableList<String> = ArrayList()
        namelist.clear()
        namelist.add("Select All")

        for (list in createdbyuser_list) {
            if ((list.employee_Name != null) && list.employee_Name.isNullOrEmpty() != true) {

                namelist.add(list.employee_Name.toString())

            } else {
                namelist.add("null")
            }

        }

        try{
            val adapter2 = object : ArrayAdapter<String>(
                view1!!.context,
                android.R.layout.simple_spinner_dropdown_item,
                namelist
            ) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    val view = super.getDropDownView(position, convertView, parent) as TextView
                    view.setTypeface(view.typeface, Typeface.BOLD)
                    if (position == createdby_spinner.getSelectedItemPosition()) {
                        view.background =
                            ColorDrawable(Color.parseColor("#FAEBD7")) // <-- set custom highlight color here
                        view.setTextColor(Color.parseColor("#008000"))
                    }
                    return view
                }

            }
            // A failure while building the adapter is only logged, and the item listener is
            // attached either way.
            createdby_spinner.setAdapter(adapter2)

        }
        catch (e:Exception) {
            Log.v("====","excpt+createdby_spinner "+e.toString())
        }

        createdby_spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            // The value stored as my_created_by_id, and later sent as creator, is the user's
            // employee_Name. Position 0 and null names give empty.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is "Select All"
                my_created_by_id = if (position == 0) "" else createdbyuser_list[position - 1].employee_Name ?: ""
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

    }

    /**
     * Shows the result panel with requestList_filter in a requestAdapter created with "1", and
     * hides the status button row. norecordText is hidden whatever the list size, so an empty
     * result appears as an empty list.
     */
    fun show_Filtered_List() {

        filterTextLayout.visibility = View.VISIBLE
        filterRecyclerView.visibility = View.VISIBLE
        norecordText.visibility = View.GONE
        tab_btn_custom_layout.visibility = View.GONE
        filterRecyclerView.setHasFixedSize(true)
        val manager = LinearLayoutManager(view1!!.context)
        filterRecyclerView.setLayoutManager(manager)
        filterRecyclerView.setItemAnimator(DefaultItemAnimator())
        var obj_adapter = requestAdapter(view1!!.context,  requestList_filter,"1")
        filterRecyclerView.setAdapter(obj_adapter)

    }

}
