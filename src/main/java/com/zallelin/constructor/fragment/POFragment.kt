package com.zallelin.constructor.fragment

import android.app.Activity
import android.content.SharedPreferences
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.adapter.projectListAdapter
import com.zallelin.constructor.model.CompanyModel
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.POresponseModel
import com.zallelin.constructor.model.Project
import com.zallelin.constructor.model.PurchaserModel
import com.zallelin.constructor.model.VendorModel
import com.zallelin.constructor.utils.SharedPreference

/**
 * Implementing this interface lets the fragment itself be passed to projectListAdapter as its
 * click listener.
 */
class POFragment : Fragment(), projectListAdapter.ItemClickListener{

    /**
     * view1 and activity1 start null, so every use has to allow for null.
     */
    private var view1: View? = null
    private var activity1: Activity? = null
    private val ARG_PARAM1 = "param1"
    private val ARG_PARAM2 = "param2"
    /**
     * Each lateinit property must be assigned before its first read. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sp: SharedPreference
    lateinit var pending_tablayout: LinearLayout
    lateinit var submitted_tablayout: LinearLayout
    lateinit var reject_cancel_tablayout: LinearLayout
    lateinit var tabs_layout: LinearLayout
    lateinit var approve_tablayout: LinearLayout
    lateinit var pendingcancel_tablayout:LinearLayout
    lateinit var recylistview : RecyclerView
    lateinit var isEmpty_txtView: TextView
    lateinit var search_edittxt: EditText
    lateinit var refresh_btn: ImageView
    var token: String = ""
    lateinit var ed: SharedPreferences.Editor

    lateinit var filter_search_edittxt: EditText
    lateinit var filter_open_filter_selection: ImageView
    lateinit var filter_layout_selection: RelativeLayout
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
    lateinit var filter_datetype_spinner: Spinner
    lateinit var filter_company_spinner: Spinner
    lateinit var filter_project_spinner: Spinner
    lateinit var filter_vendor_spinner: Spinner
    lateinit var filter_purchaser_spinner: Spinner
    lateinit var filter_dateTextview: TextView
    lateinit var filter_dateLayout: LinearLayout
    lateinit var filter_periodBtn: Button
    lateinit var filter_specificDateBtn: Button
    lateinit var filter_datePickerBtn1: Button
    lateinit var filter_datePickerBtn2: Button
    lateinit var filter_toDateLayout: LinearLayout

    /**
     * Everything in this companion is static, with one copy shared by every POFragment instance
     * for as long as the process lives. The selected tab, the lists and the filter choices
     * therefore outlive a recreated fragment, and a new instance sees them until they are
     * overwritten.
     */
    companion object {
        private var selected_tab_status : String = ""
        private var poList : ArrayList<POListModel> = ArrayList()
        private var poResponseMdl: POresponseModel = POresponseModel()
        /**
         * Both models start as default-constructed objects rather than null, so a read before
         * assignment gets that default model instead of failing.
         */
        private var selectedPO: POresponseModel = POresponseModel()

        private var companyList_pofgmtfilter : ArrayList<CompanyModel> = ArrayList()
        private var projectList_pofgmtfilter : ArrayList<Project> = ArrayList()
        private var vendorList_pofgmtfilter : ArrayList<VendorModel> = ArrayList()
        private var purchaserList_pofgmtfilter : ArrayList<PurchaserModel> = ArrayList()
        private var filterSelected_company = ""
        private var filterSelected_project = ""
        private var filterSelected_vendor =""
        private var filterSelected_purchaser=""

        private var filter_my_date_option = ""
        private var filter_selected_from_date = ""
        private var filter_selected_to_date = ""
    }

}
