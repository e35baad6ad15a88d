/*
 * Shows users one row per UserListModel, with employee name and user name each prefixed by ": ",
 * and narrows them by text. The constructor points the companion filteredList at the displayed
 * list and copies it into unfilteredList. filter then rebuilds the displayed list in place from
 * that copy. Both lists are shared by every instance, so filter acts on the adapter built last,
 * and the view is not redrawn here.
 */
package com.zallelin.constructor.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.zallelin.constructor.R
import com.zallelin.constructor.model.UserListModel

import java.util.Locale

class AddNewUserListAdapter(context: Activity, listEmpt: ArrayList<UserListModel>) :
    ArrayAdapter<String>(context, R.layout.customrow_user_list) {
    private val context: Activity
    var listEmpt: ArrayList<UserListModel>
    var name: TextView? = null
    var code: TextView? = null

    override fun getCount(): Int {
        // Counts listEmpt rather than the ArrayAdapter base items, which this constructor leaves
        // empty, so the row count follows filter's in-place edits.
        return listEmpt.size
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val row = inflater.inflate(R.layout.customrow_user_list, null, true)
        name = row.findViewById<View>(R.id.addnewuser_name_txtview) as TextView
        code = row.findViewById<View>(R.id.addnewuser_username_txtview) as TextView
        name!!.text = ": " + listEmpt.get(position).employee_Name
        code!!.text = ": " + listEmpt.get(position).user_Name
        return row
    }

    // Refills the shared filtered list with entries from the full copy that contain the text
    fun filter(charText: String) {
        filteredList!!.clear()
        // Empty text restores the snapshot.
        if (charText.isEmpty()) {
            filteredList!!.addAll(unfilteredList)
        } else {
            for (wp in unfilteredList) {
                // Fields are lowercased with the default locale while charText is matched as
                // passed; a hit in any of the four fields keeps the entry, and a null field throws
                // through !!.
                if (wp.employee_Name!!.toLowerCase(Locale.getDefault()).contains(charText) ||
                    wp.admin!!.toLowerCase(Locale.getDefault()).contains(charText) ||
                    wp.employee_Id!!.toLowerCase(Locale.getDefault()).contains(charText) ||
                    wp.user_Name!!.toLowerCase(Locale.getDefault()).contains(charText)
                ) {
                    filteredList!!.add(wp)
                }
            }
        }
    }

    val activity: Activity
        get() = context

    companion object {
        var filteredList: ArrayList<UserListModel>? = null
        private var unfilteredList = ArrayList<UserListModel>()
    }

    init {
        this.context = context
        this.listEmpt = listEmpt
        // Same object as listEmpt, so filter changes what this adapter shows; unfilteredList is a
        // separate snapshot to search.
        filteredList = listEmpt
        unfilteredList = ArrayList()
        unfilteredList.addAll(listEmpt)
    }
}
