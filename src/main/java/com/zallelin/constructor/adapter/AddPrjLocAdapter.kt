package com.zallelin.constructor.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.zallelin.constructor.R

import java.util.Locale

class AddPrjLocAdapter(context: Activity, var mlist: ArrayList<String>, all: ArrayList<String> = mlist) :
    ArrayAdapter<String>(context, R.layout.customrow_prjct_loctn) {
    private val context: Activity
    var name: TextView? = null
    var code: TextView? = null

    /**
     * The superclass was given no items, so the count must come from mlist.
     */
    override fun getCount(): Int {
        return mlist.size
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val row = inflater.inflate(R.layout.customrow_prjct_loctn, null, true)
        name = row.findViewById<View>(R.id.prjloc_name_txtview) as TextView
        name!!.text = ": " + mlist.get(position)
        return row
    }

    // Refills the shared filtered list with entries from the full copy that contain the text;
    // empty text brings back every entry.
    fun filter(charText: String) {
        filteredList!!.clear()
        if (charText.isEmpty()) {
            filteredList!!.addAll(unfilteredList)
        } else {
            for (wp in unfilteredList) {
                // Entry and text are both lowercased, so any case matches.
                if (wp.toLowerCase(Locale.getDefault()).contains(charText.toLowerCase(Locale.getDefault()))
                ) {
                    filteredList!!.add(wp)
                }
            }
        }
    }

    val activity: Activity
        get() = context

    companion object {
        var filteredList: ArrayList<String>? = null
        var unfilteredList = ArrayList<String>()
    }

    init {
        this.context = context
        // Aliasing mlist lets filter shrink the shown list, while the copy below keeps every entry
        // to search. An adapter rebuilt from a filtered list is given the full one as all.
        filteredList = mlist
        unfilteredList = ArrayList()
        unfilteredList.addAll(all)
    }
}
