/*
 * Lists link items with name, second description and code, showing "/ " for a null or empty value,
 * and lets the user pick one by checkbox. Each model's is_checked string ("1" or "0") holds the
 * state, and getView sets the checkbox from it. Checking a box writes that item's code, name and
 * unit to itemsAdapter4, sets every other item to "0" and redraws through
 * itemsAdapter4.mLinkItemListAdapter; unchecking blanks those fields. filter narrows mlist in
 * place from a companion copy shared by all instances.
 */
package com.zallelin.constructor.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.zallelin.constructor.R
import com.zallelin.constructor.model.LinkItemListModel

import java.util.Locale

class LinkItemListAdapter(context: Activity, var mlist: ArrayList<LinkItemListModel>) :
    ArrayAdapter<LinkItemListModel>(context, R.layout.customrow_link_item_list) {
    private val context: Activity
    var name: TextView? = null
    var description2: TextView? = null
    var code: TextView? = null
    var btn: CheckBox? = null

    override fun getCount() = mlist!!.size

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val row = inflater.inflate(R.layout.customrow_link_item_list, null, true)
        name = row.findViewById<View>(R.id.ctrow_linkitem_name_txtview) as TextView
        description2 =
            row.findViewById<View>(R.id.ctrow_linkitem_description2_txtview) as TextView

        code = row.findViewById<View>(R.id.ctrow_linkitem_code_txtview) as TextView
        btn = row.findViewById<View>(R.id.ctrow_linkitem_selectbtn) as CheckBox

        if (mlist!!.get(position).name.isNullOrEmpty()) {
            name!!.text = "/ "
        } else {
            name!!.text = "" + mlist!!.get(position).name
        }

        if (mlist!!.get(position).name2.isNullOrEmpty()) {
            description2!!.text = "/ "
        } else {
            description2!!.text = "" + mlist!!.get(position).name2
        }

        if (mlist!!.get(position).code.isNullOrEmpty()) {
            code!!.text = "/ "
        } else {
            code!!.text = "" + mlist!!.get(position).code
        }

        // The state is set before the listener is attached, so filling the row does not fire
        // onCheckedChanged.
        if (mlist!!.get(position).is_checked.equals("1")) {
            btn!!.isChecked = true
        } else {
            btn!!.isChecked = false
        }

        // Only one item stays selected; its code, name and unit are shared through itemsAdapter4
        btn!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // position is captured from this getView call, so the listener changes the model at
            // the index this row was built for.
            override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
                if (checked) {
                    mlist!!.get(position).is_checked = "1"

                    // toString on a null value yields the text "null", not an empty string.
                    itemsAdapter4.selected_link_item_id = mlist!!.get(position).code.toString()
                    itemsAdapter4.selected_link_item_name = mlist!!.get(position).name.toString()
                    itemsAdapter4.selected_link_item_unit = mlist!!.get(position).unit.toString()

                    // With three items and position 1 checked, items 0 and 2 become "0" and only
                    // item 1 keeps "1".
                    for (i in mlist!!.indices) {
                        if (i != position) {
                            mlist!!.get(i).is_checked = "0"
                        }
                    }
                    // The redraw rebuilds the other rows' checkboxes from their updated is_checked
                    // values; the unchecking branch changes only its own item and does not redraw.
                    itemsAdapter4.mLinkItemListAdapter.notifyDataSetChanged()
                } else {
                    mlist!!.get(position).is_checked = "0"
                    itemsAdapter4.selected_link_item_id = ""
                    itemsAdapter4.selected_link_item_name = ""
                    itemsAdapter4.selected_link_item_unit = ""
                }
            }

        })

        return row
    }

    fun filter(charText: String) {
        filteredList!!.clear()
        // Empty text brings back every item.
        if (charText.isEmpty()) {
            filteredList!!.addAll(unfilteredList)
        } else {
            for (wp in unfilteredList) {
                // toString makes a null field searchable as the text "null", and charText is used
                // as passed; the else-if chain adds an item at most once even when several fields
                // match.
                if (wp.name.toString().toLowerCase(Locale.getDefault()).contains(charText)) {
                    filteredList!!.add(wp)
                } else if (wp.company_name.toString().toLowerCase(Locale.getDefault()).contains(charText)
                ) {
                    filteredList!!.add(wp)
                } else if (wp.code.toString().toLowerCase(Locale.getDefault()).contains(charText)) {
                    filteredList!!.add(wp)
                } else if (wp.id.toString().toLowerCase(Locale.getDefault()).contains(charText)) {
                    filteredList!!.add(wp)
                } else if (wp.uom.toString().toLowerCase(Locale.getDefault()).contains(charText)) {
                    filteredList!!.add(wp)
                }

            }
        }
    }

    val activity: Activity
        get() = context

    companion object {
        var filteredList: ArrayList<LinkItemListModel>? = null
        private var unfilteredList = ArrayList<LinkItemListModel>()
    }

    init {
        this.context = context
        // filter edits mlist through this alias; unfilteredList is the untouched copy searched. Both
        // are shared by every instance.
        filteredList = mlist
        unfilteredList = ArrayList()
        // The copy is taken once here, so an empty filter restores the list as it was at
        // construction.
        unfilteredList.addAll(mlist)
    }


}
