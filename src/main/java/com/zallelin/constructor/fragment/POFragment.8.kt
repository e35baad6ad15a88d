package com.zallelin.constructor.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.zallelin.constructor.adapter.projectListAdapter
import com.zallelin.constructor.model.CompanyModel
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.POresponseModel
import com.zallelin.constructor.model.Project
import com.zallelin.constructor.model.PurchaserModel
import com.zallelin.constructor.model.VendorModel

class POFragment : Fragment(), projectListAdapter.ItemClickListener {

    /**
     * Implementing this interface lets the fragment serve as a projectListAdapter click listener.
     */
    override fun onItemClick(view: View?, position: Int) {
    }

    /**
     * Companion state is shared by every POFragment instance and lives as long as the process, not
     * the fragment, so values survive recreation until reassigned.
     */
    companion object {

        var selected_tab_status = ""

        /**
         * These lists are mutable and shared, so clearing one here empties it for every reader.
         */
        var poList: ArrayList<POListModel> = ArrayList()
        var poResponseMdl: POresponseModel = POresponseModel()
        var selectedPO: POresponseModel = POresponseModel()

        //filter
        var companyList_pofgmtfilter: ArrayList<CompanyModel> =
            ArrayList<CompanyModel>()
        var projectList_pofgmtfilter: ArrayList<Project> =
            ArrayList<Project>()

        var vendorList_pofgmtfilter: ArrayList<VendorModel> =
            ArrayList<VendorModel>()
        var purchaserList_pofgmtfilter: ArrayList<PurchaserModel> =
            ArrayList<PurchaserModel>()

        var filterSelected_company = ""
        var filterSelected_project = ""
        var filterSelected_vendor = ""
        var filterSelected_purchaser = ""

        var filter_my_date_option = ""
        var filter_selected_from_date = ""
        var filter_selected_to_date = ""
    }
}
