package com.zallelin.constructor.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.R
import com.zallelin.constructor.adapter.POlistAdapter
import com.zallelin.constructor.adapter.projectListAdapter
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.VendorModel
import com.zallelin.constructor.utils.MessagePopUp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class POFragment : Fragment(), projectListAdapter.ItemClickListener {

    private var view1: View? = null
    var activity1: Activity? = null

    lateinit var recylistview: RecyclerView
    lateinit var isEmpty_txtView: TextView
    lateinit var filter_vendor_spinner: Spinner
    lateinit var filter_datetype_spinner: Spinner
    private val ARG_PARAM1: String
    private val ARG_PARAM2: String

    fun init_filter_vendor_spinner(){

        val itemList_vendor = ArrayList<String>()
        // Position 0 is always "Select All", so vendor positions are shifted by one against
        // vendorList_pofgmtfilter.
        itemList_vendor.add("Select All")

        for (item in vendorList_pofgmtfilter) {
            itemList_vendor.add(item.name.toString())
        }

        val adapter = ArrayAdapter(view1!!.context, R.layout.spinner_layout, R.id.textView, itemList_vendor as List<Any?>)
        this.filter_vendor_spinner.adapter = adapter
        this.filter_vendor_spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // "Select All" at position 0 clears the vendor filter to an empty string instead
                // of matching a vendor code.
                if (filter_vendor_spinner.selectedItem.toString() == "Select All"){
                    POFragment.filterSelected_vendor = ""
                }else{
                    val lastItemSelected : String = filter_vendor_spinner.selectedItem.toString()
                    // The loop does not stop at the first match, so with duplicate vendor names
                    // the last one's code wins. If no name matches, the previous filter value
                    // stays.
                    for (item in POFragment.vendorList_pofgmtfilter) {
                        if(item.name == lastItemSelected) {
                            POFragment.filterSelected_vendor = item.vendor_code.toString()
                        }
                    }
                }
            }
        }
    }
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
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
                view.setTypeface(view.typeface, Typeface.BOLD)

                // This highlights the row that matches the spinner's current selection. It needs
                // the fragment's view to contain R.id.datetype_spinner.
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
        filter_datetype_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
            }
        }

    }

    /**
     * Returns 1 when currentDate is later than compareDate, 2 when it is earlier, 0 when they are
     * the same day, and -1 when either string does not parse as dd-MM-yyyy.
     */
    fun compareDate(currentDate: String, compareDate: String): Int {
        try {
            val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
            val date1: Date = sdf.parse(currentDate)
            val date2: Date = sdf.parse(compareDate)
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

    fun showErrorMessage(context1 : Context, message: String){
        val popUp: MessagePopUp = MessagePopUp(
            context1,
            message,
            object : ClickListener {
                // Dismissing the popup takes no further action.
                override fun done() {
                }
            }
        )
        popUp.show()
    }

    fun newInstance(param1: String?, param2: String?): POFragment {
        val fragment = POFragment()
        val args = Bundle()
        args.putString(ARG_PARAM1, param1)
        args.putString(ARG_PARAM2, param2)
        fragment.setArguments(args)
        // activity1 is set on this fragment, not on the returned one.
        activity1 = activity
        return fragment
    }

    /**
     * These fields are shared by every POFragment instance and outlive any single view.
     */
    companion object {
        var selected_tab_status: String = ""
        var poList = ArrayList<POListModel>()
        var vendorList_pofgmtfilter = ArrayList<VendorModel>()
    }

    fun initList() {
        Log.e("-----","PO selected_tab_status------ "+selected_tab_status.toString())
        var list = ArrayList<POListModel>()
        for (item in poList){
            // This is a substring match, so a tab status string that holds several statuses
            // accepts items with any of them, and an empty item status matches every tab.
            if (selected_tab_status.contains(item.status.toString())){
                list.add(item)
            }
        }
        if (list.size>0){
            recylistview.visibility = View.VISIBLE
            val layoutManager = LinearLayoutManager(view1!!.context)
            recylistview.layoutManager = layoutManager
            recylistview.itemAnimator = DefaultItemAnimator()
            val pList10: ArrayList<POListModel> = list
            var poadapter: POlistAdapter? = POlistAdapter(view1!!.context, pList10,"")
            recylistview.adapter = poadapter
            isEmpty_txtView.visibility = View.GONE
        }else {
            recylistview.adapter = null
            recylistview.visibility = View.GONE
            isEmpty_txtView.visibility = View.VISIBLE
        }
    }

}
