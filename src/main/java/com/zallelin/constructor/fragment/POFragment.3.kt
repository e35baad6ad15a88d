package com.zallelin.constructor.fragment

import android.app.DatePickerDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.zallelin.constructor.LoginActivity
import com.zallelin.constructor.MainPage
import com.zallelin.constructor.POForm
import com.zallelin.constructor.R
import com.zallelin.constructor.adapter.POlistAdapter
import com.zallelin.constructor.adapter.projectListAdapter
import com.zallelin.constructor.model.DropdownModel
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.utils.SharedPreference
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Purchase order list screen with status tabs, a free-text search and a filter panel of project,
 * company, vendor, purchaser and date criteria.
 */
class POFragment : Fragment(), projectListAdapter.ItemClickListener {
    lateinit var sp               :   SharedPreference
    lateinit var ed               :   SharedPreferences.Editor
    lateinit var recylistview : RecyclerView
    lateinit var isEmpty_txtView : TextView
    lateinit var tabs_layout : LinearLayout
    lateinit var search_edittxt : EditText
    lateinit var pending_tablayout : LinearLayout
    lateinit var submitted_tablayout : LinearLayout
    lateinit var approve_tablayout : LinearLayout
    lateinit var reject_cancel_tablayout : LinearLayout
    lateinit var pendingcancel_tablayout : LinearLayout
    lateinit var refresh_btn : ImageView
    lateinit var filter_layout_whole              : RelativeLayout
    lateinit var filter_search_edittxt            : EditText
    lateinit var filter_open_filter_selection     : ImageView
    lateinit var filter_layout_selection          : RelativeLayout
    lateinit var filter_statusLayout              : LinearLayout
    lateinit var filter_allBtn                    : Button
    lateinit var filter_specificDateBtn           : Button
    lateinit var filter_periodBtn                 : Button
    lateinit var filter_project_spinner_layout    : LinearLayout
    lateinit var filter_purchaser_spinner_layout  : LinearLayout
    lateinit var filter_datetype_spinner_layout  : LinearLayout
    lateinit var filter_vendor_spinner_layout     : LinearLayout
    lateinit var filter_company_spinner_layout    : LinearLayout
    lateinit var filter_dateLayout                : LinearLayout
    lateinit var filter_dateTextview              : TextView
    lateinit var filter_datePickerBtn1            : Button
    lateinit var filter_toDateLayout              : LinearLayout
    lateinit var filter_datePickerBtn2            : Button
    lateinit var filter_applyBtn                  : Button
    lateinit var filter_cancelBtn                 : Button
    lateinit var filter_project_spinner           : Spinner
    lateinit var filter_purchaser_spinner         : Spinner
    lateinit var filter_datetype_spinner         : Spinner
    lateinit var filter_vendor_spinner            : Spinner
    lateinit var filter_company_spinner           : Spinner
    private var view1 : View? = null
    /**
     * Companion state is shared by every instance and outlives the view, so the chosen tab, filter
     * lists and filter selections carry over when this fragment is recreated.
     */
    companion object {
        var poList = ArrayList<POListModel>()
        var selected_tab_status = "" // 0=pending, 1=submitted, 2= approved, 34=rejected&canceled, 5=pending cancellation
        var companyList_pofgmtfilter   = ArrayList<DropdownModel>()
        var vendorList_pofgmtfilter    = ArrayList<DropdownModel>()
        var purchaserList_pofgmtfilter = ArrayList<DropdownModel>()
        var projectList_pofgmtfilter   = ArrayList<DropdownModel>()
        var filterSelected_project     = ""
        var filterSelected_company     = ""
        var filterSelected_purchaser   = ""
        var filterSelected_vendor      = ""
        var filter_selected_status     = ""
        var filter_dateType_selectedPosition = 0
        var filter_selected_from_date  = ""
        var filter_selected_to_date    = ""
    }

    /**
     * All views are looked up and all listeners registered each time the view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View?
    {
        // Inflate the layout for this fragment
        view1 = inflater.inflate(R.layout.fragment_po, container, false)
        // init views
        recylistview = view1!!.findViewById(R.id.pofrgmt_recylistview)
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
        // Uses the same view id as search_edittxt, so both fields refer to one EditText.
        filter_search_edittxt = view1!!.findViewById(R.id.pofrgmt_filter_searchEdit)
        filter_open_filter_selection = view1!!.findViewById(R.id.pofrgmt_filter_openfilter_imgv)
        filter_layout_selection = view1!!.findViewById(R.id.pofrgmt_filter_select_layout)
        filter_statusLayout = view1!!.findViewById(R.id.dateType)
        filter_allBtn = view1!!.findViewById(R.id.allBtn)
        filter_specificDateBtn = view1!!.findViewById(R.id.specificDateBtn)
        filter_periodBtn = view1!!.findViewById(R.id.periodBtn)
        filter_dateLayout = view1!!.findViewById(R.id.dateSection)
        filter_dateTextview = view1!!.findViewById(R.id.dateText)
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
        // The editor comes from the SharedPreference wrapper created on the line above.
        ed          = sp.editor
        // Only the first open after login forces the Pending tab; the flag is cleared at once, so
        // later recreations keep whatever tab selected_tab_status last held.
        if(LoginActivity.isFirstTime_poFragment) {
            LoginActivity.isFirstTime_poFragment = false
            selected_tab_status    = "0"
        } // if first time open only default to status 0
        // The filter panel and the date-only controls start hidden until the filter icon is
        // tapped.
        filter_layout_selection.visibility = View.GONE
        filter_specificDateBtn.visibility = View.GONE
        filter_periodBtn.visibility = View.GONE
        filter_dateLayout.visibility = View.GONE
        filter_project_spinner_layout.visibility = View.GONE
        filter_purchaser_spinner_layout.visibility = View.GONE
        filter_datetype_spinner_layout.visibility = View.GONE
        // init views color
        initTablayoutColor()
        // Runs after selected_tab_status is settled, the same order the tab handlers below use.
        callapi_get_all_po()
        // The empty-state text also works as a shortcut that opens a new POForm.
        isEmpty_txtView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val toPurchaseOrder = Intent(activity, POForm::class.java)
                startActivity(toPurchaseOrder)
            }
        })
        // Each tab stores its status code, repaints the tabs and rebuilds the list. The codes must
        // match those listed on selected_tab_status.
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
                // One tab covers both rejected and cancelled orders, hence the combined code "34".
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
            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
            }

            override fun beforeTextChanged(
                arg0: CharSequence, arg1: Int,
                arg2: Int, arg3: Int
            ) {
            }

            // Search runs over the whole poList, not just the current tab. Fields are compared as
            // lower-case substrings, except id, which is compared as-is.
            override fun afterTextChanged(arg0: Editable) {

                var currentPoList_afterSearch            = ArrayList<POListModel>()
                if (search_edittxt.text.toString().isNotEmpty()) {
                    for (obj: POListModel in poList) {
                        // Kotlin's toString on a null field gives "null", so a record with a
                        // missing field matches a query such as "nul".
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
                    // Matches can come from any status, so the tabs are hidden while results show.
                    // A new layout manager and adapter in "search" mode are built on every text
                    // change.
                    if(currentPoList_afterSearch.size > 0) {

                        tabs_layout!!.visibility = View.GONE
                        recylistview!!.visibility = View.VISIBLE
                        val mLayoutManager = LinearLayoutManager(view1!!.context)
                        recylistview!!.layoutManager = mLayoutManager
                        recylistview!!.itemAnimator = DefaultItemAnimator()
                        val adapter = POlistAdapter(view1!!.context, currentPoList_afterSearch, "search")
                        recylistview!!.adapter = adapter

                        isEmpty_txtView!!.visibility = View.GONE
                    } else {
                        // The adapter is dropped so rows from the previous query are not left
                        // behind when nothing matches.
                        recylistview!!.adapter = null
                        recylistview!!.visibility = View.GONE
                        isEmpty_txtView!!.visibility = View.VISIBLE
                    }
                }
                else {
                    // Clearing the text brings the tabs back and rebuilds the list for
                    // selected_tab_status.
                    tabs_layout!!.visibility = View.VISIBLE
                    initList()
                }
            }
        })
        filter_open_filter_selection.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Fresh list instances replace the old ones, so code still holding an old list
                // keeps its previous contents. Dropdown data is fetched again each time the panel
                // opens.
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
                // Every opening starts from the "All" choice with no company, vendor, purchaser,
                // project or date criteria.
                filterSelected_company = ""
                filterSelected_vendor = ""
                filterSelected_purchaser = ""
                filter_selected_from_date = ""
                filter_selected_to_date = ""
                filterSelected_project = ""
            }
        })
        filter_allBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                filter_allBtn.setBackgroundResource(R.color.mblue)
                filter_allBtn.setTextColor(Color.BLACK)
                filter_specificDateBtn.setBackgroundResource(R.color.white)
                filter_periodBtn.setBackgroundResource(R.color.white)
                // "All" restores the company, vendor and purchaser spinners and hides the date
                // section.
                filter_project_spinner_layout.visibility = View.VISIBLE
                filter_purchaser_spinner_layout.visibility = View.VISIBLE
                filter_company_spinner_layout.visibility = View.VISIBLE
                filter_vendor_spinner_layout.visibility = View.VISIBLE
                filter_dateLayout.visibility = View.GONE
            }
        })
        filter_specificDateBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The pattern gives zero-padded year-month-day in the default locale. The from
                // date is pre-filled from MainPage.myCalendar's current value.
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

                // A specific date needs no end date. Company, purchaser and vendor are hidden and
                // their selections cleared, leaving only project and date type.
                filter_toDateLayout.visibility = View.GONE
                filter_company_spinner_layout.visibility = View.GONE
                filter_purchaser_spinner_layout.visibility = View.GONE
                filter_vendor_spinner_layout.visibility = View.GONE

                // One date field is shown, so its label reads "Date" rather than "From Date".
                filter_dateTextview.text = "Date"

                filterSelected_company = ""
                filterSelected_vendor = ""
                filterSelected_purchaser = ""
                filter_selected_to_date = ""
                filterSelected_project = ""
            }
        })
        filter_periodBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val date =  sdf.format(MainPage.myCalendar.getTime())
                filter_datePickerBtn1.text = date
                filter_selected_from_date = date
                // Switching to a period clears any earlier end date, so the user has to choose a
                // new one.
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

                // The first date field becomes the start of the period.
                filter_dateTextview.text = "From Date"

                // Selections hidden by this mode are cleared so they cannot leak into the next
                // apply.
                filterSelected_company = ""
                filterSelected_vendor = ""
                filterSelected_purchaser = ""
                filter_selected_to_date = ""
                filterSelected_project = ""
                filter_selected_from_date = ""
            }
        }) // filter cancel button
        // Cancel only hides the panel; the chosen filter values stay in the companion fields.
        filter_cancelBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                tabs_layout.visibility = View.VISIBLE
                recylistview.visibility = View.VISIBLE
                filter_layout_selection.visibility = View.GONE
            }

        }) // filter apply button
        // Apply uses the values held in the companion filter fields.
        filter_applyBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                callapi_filter_po()
            }

        })
        // filter 1st date picker btn
        filter_datePickerBtn1.setOnClickListener(View.OnClickListener {
            // The dialog opens on MainPage.myCalendar's date. Calendar.MONTH is zero-based, which
            // is what DatePickerDialog expects.
            DatePickerDialog(view1!!.context, dateFromDatePickerDialog, MainPage.myCalendar.get(Calendar.YEAR), MainPage.myCalendar.get(
                Calendar.MONTH), MainPage.myCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        })
        // filter 2nd date picker btn
        filter_datePickerBtn2.setOnClickListener(View.OnClickListener {
            // The end-date dialog also opens on MainPage.myCalendar's current date.
            DatePickerDialog(view1!!.context, dateToDatePickerDialog, MainPage.myCalendar.get(Calendar.YEAR), MainPage.myCalendar.get(
                Calendar.MONTH), MainPage.myCalendar.get(Calendar.DAY_OF_MONTH)).show()
        })
        // refresh btn to reload the list
        refresh_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                tabs_layout.visibility = View.VISIBLE
                recylistview.visibility = View.VISIBLE
                filter_layout_selection.visibility = View.GONE
                initTablayoutColor()
                callapi_get_all_po()
                // The tab colours are repainted first, so the highlighted tab matches the reloaded
                // list.
                initList()
            }
        })
        return view1
    }
}
