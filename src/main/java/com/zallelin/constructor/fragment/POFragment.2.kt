package com.zallelin.constructor.fragment

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.zallelin.constructor.adapter.projectListAdapter

class POFragment : Fragment(), projectListAdapter.ItemClickListener {
    private val TAG = "POFragment"

    private val user_prefkey = "user_prefs"
    private val sp_user_name = "user_name"
    private val sp_id = "id"
    private val sp_userid = "user_id"
    private val mySPPR = "MyPrefs"

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private var user_id= ""

    var vendor_id = ""
    var purchaser_id = ""
    private var selected_company_id = ""
    private var selected_profile_tag = ""
    var   selected_cost_center = ""

    // Filter views, bound when the filter dialog is built
    lateinit var filter_company_spinner: Spinner
    lateinit var filter_vendor_spinner: Spinner
    lateinit var filter_purchaser_spinner: Spinner
    lateinit var filter_applyBtn: Button
    lateinit var filter_cancelBtn: Button

    /**
     * Suppresses the lint check that flags log tags longer than 23 characters.
     */
    @SuppressLint("LongLogTag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.v("=========",   "   POFragment.kt")
        // activity!! throws NullPointerException if the fragment has no host; onCreate runs after
        // attachment, so the host is set here.
        activity!!.setTitle("                          Purchase Order")
    }


}
