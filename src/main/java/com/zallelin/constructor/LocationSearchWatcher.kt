/*
 * Filters the location popup list as the user types, then rebuilds its adapter and click handling
 * after each change. onTextChanged passes the trimmed search text to whichever adapter the shared
 * Ref holds. afterTextChanged copies AddPrjLocAdapter's static filteredList, builds a new adapter
 * over the copy, and hands the same copy to a LocationItemClickListener. The EditText, adapter and
 * ListView Refs must each hold a value before the first keystroke, and the dialog Ref must hold
 * one before a row is tapped.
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

class LocationSearchWatcher(
    val form: requestForm,
    private val search_edittxt: Ref.ObjectRef<EditText?>,
    private val mAddLocAdapter: Ref.ObjectRef<AddPrjLocAdapter?>,
    private val user_listview: Ref.ObjectRef<ListView?>,
    val alertDialog: Ref.ObjectRef<AlertDialog?>
) : TextWatcher {

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // The trim drops leading and trailing spaces and control characters, so "  Depot " filters
        // on "Depot".
        val s = search_edittxt.element!!.text.toString().trim { it <= ' ' }
        (mAddLocAdapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property mAddLocAdapter has not been initialized"))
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
        // A fresh copy per change keeps the click listener indexing exactly the list the new
        // adapter was built on, even if filteredList changes later.
        for (locationName in AddPrjLocAdapter.filteredList!!) {
            orderList.element.add(locationName)
        }
        // The new adapter goes back into the shared Ref, so the next onTextChanged filters this
        // one rather than the old one. unfilteredList is passed along unchanged.
        mAddLocAdapter.element = AddPrjLocAdapter(form, orderList.element, AddPrjLocAdapter.unfilteredList)
        user_listview.element!!.adapter = mAddLocAdapter.element
        user_listview.element!!.onItemClickListener = LocationItemClickListener(this, orderList)
        // Only one row at a time can be marked as chosen.
        user_listview.element!!.choiceMode = AbsListView.CHOICE_MODE_SINGLE
    }
}
