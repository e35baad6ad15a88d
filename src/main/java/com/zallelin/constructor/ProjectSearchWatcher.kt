/*
 * Live-filters the project popup list while the user types, then swaps in a fresh adapter and
 * click handler after each edit. onTextChanged hands the trimmed query to the adapter in the
 * shared Ref. afterTextChanged snapshots AddPrjLocAdapter's static filteredList and builds a new
 * adapter on that snapshot. It gives ProjectItemClickListener the same snapshot, so tapped
 * positions match shown rows. The EditText, adapter and ListView Refs need values before the first
 * edit, and the dialog Ref before a tap.
 */
package com.zallelin.constructor

import android.text.Editable
import android.text.TextWatcher
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ListView

import androidx.appcompat.app.AlertDialog

import com.zallelin.constructor.adapter.AddPrjLocAdapter

import kotlin.jvm.internal.Ref

class ProjectSearchWatcher(
    val form: requestForm, private val search_edittxt: Ref.ObjectRef<EditText?>,
    private val mAddPrjctAdapter: Ref.ObjectRef<AddPrjLocAdapter?>,
    private val user_listview: Ref.ObjectRef<ListView?>,
    val alertDialog: Ref.ObjectRef<AlertDialog?>
) : TextWatcher {

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Trimming strips surrounding whitespace, so "  Tower  " filters on "Tower".
        val s = search_edittxt.element!!.text.toString().trim { it <= ' ' }
        (mAddPrjctAdapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property mAddPrjctAdapter has not been initialized"))
            .filter(s)
    }

    override fun beforeTextChanged(
        charSequence: CharSequence, start: Int, count: Int, after: Int
    ) {
    }

    /**
     * Copies the static filteredList, which must be non-null, so click positions index this copy.
     */
    override fun afterTextChanged(editable: Editable) {
        val orderList = Ref.ObjectRef<ArrayList<String>>()
        orderList.element = ArrayList()
        for (ss in AddPrjLocAdapter.filteredList!!) {
            orderList.element.add(ss)
        }
        // Storing the new adapter back into the Ref makes the next keystroke filter this adapter
        // instead of the replaced one.
        mAddPrjctAdapter.element = AddPrjLocAdapter(form, orderList.element, AddPrjLocAdapter.unfilteredList)
        user_listview.element!!.adapter = mAddPrjctAdapter.element
        // The listener receives this watcher to reach its form and dialog.
        user_listview.element!!.onItemClickListener = ProjectItemClickListener(this, orderList)
        user_listview.element!!.choiceMode = AbsListView.CHOICE_MODE_SINGLE
    }
}
