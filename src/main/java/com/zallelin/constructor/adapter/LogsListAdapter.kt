/*
 * Shows log entries in a ListView. getCount takes the row count from listlogs, and getView builds
 * a new row for each position, filling in the employee name, action and creation time from the
 * LogsModel at that position.
 */
package com.zallelin.constructor.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.zallelin.constructor.R
import com.zallelin.constructor.model.LogsModel

class LogsListAdapter(private val context: Activity, var listlogs: ArrayList<LogsModel>) : ArrayAdapter<String>(context, R.layout.customrow_logs_list) {
    /**
     * These hold the views of the most recently built row only, because each getView call
     * overwrites them.
     */
    var action: TextView? = null
    var createdat: TextView? = null
    var name: TextView? = null

    val activity: Activity
        get() = context

    /**
     * The count comes from listlogs, not from ArrayAdapter's own item list. That list stays empty,
     * since no strings are passed to the super constructor.
     */
    override fun getCount(): Int {
        return listlogs.size
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        // A new row is inflated on every call; the recycled view passed in is never reused.
        val rowView = inflater.inflate(R.layout.customrow_logs_list, null, true)
        action = rowView.findViewById(R.id.logss_action) as TextView?
        createdat = rowView.findViewById(R.id.logss_createdat) as TextView?
        name = rowView.findViewById(R.id.logss_empname) as TextView?

        name!!.text = "  " + listlogs[position].employee_Name
        // Each value is shown with two leading spaces.
        action!!.text = "  " + listlogs[position].action
        createdat!!.text = "  " + listlogs[position].created_at

        return rowView
    }
}
