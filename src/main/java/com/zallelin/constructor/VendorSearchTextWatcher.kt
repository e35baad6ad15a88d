/*
 * Drives the vendor search dialog. Each edit trims the search box text and passes it to the
 * current adapter's filter. It then rebuilds the list from AddPrjLocAdapter.filteredList with a
 * new adapter and click listener. The Refs are shared, so the click listener sees the list and
 * dialog this watcher last set, and the next edit filters the adapter built here.
 */
package com.zallelin.constructor

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ListView

import androidx.appcompat.app.AlertDialog

import com.zallelin.constructor.adapter.AddPrjLocAdapter

import kotlin.jvm.internal.Ref

/** Wraps a value in the Ref holder these listeners take. */
internal fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }

internal class VendorSearchTextWatcher(
    val quotation: AddQuotation,
    private val searchEdittxt: Ref.ObjectRef<EditText>,
    private val mAddPrjctAdapter: Ref.ObjectRef<AddPrjLocAdapter>,
    private val userListview: Ref.ObjectRef<ListView>,
    val vendorNameList: Ref.ObjectRef<ArrayList<String>>,
    val alertDialog: Ref.ObjectRef<AlertDialog>
) : TextWatcher {

    override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
        var cs = cs
        // The cs argument is ignored; the EditText's full current text is used instead.
        cs = searchEdittxt.element.text.toString()
        val text = cs

        // Trim leading and trailing whitespace
        var temp = 0
        var end = text.length - 1
        val start = 0
        var p = start

        // The loop has two phases: with temp 0 it moves p past leading chars up to space, and with
        // temp 1 it moves end back. For example, "  ab " ends with p=2 and end=3, giving "ab", and
        // all-blank text gives an empty string.
        loop@ while (p <= end) {
            val spaces = text[if (temp == 0) p else end] <= ' '
            when (temp) {
                0 -> when {
                    !spaces -> {
                        temp = 1
                    }

                    else -> p++
                }
                1 -> when {
                    !spaces -> break@loop
                    else -> end--
                }
            }
        }
        cs = text.subSequence(p, end + 1).toString()

        // Throws if no adapter is set.
        mAddPrjctAdapter.element!!.filter(cs)

    }

    override fun afterTextChanged(s: Editable) {

        vendorNameList.element = ArrayList<String>()
        val mylist = AddPrjLocAdapter.filteredList
        // Throws if filteredList is null; items are copied into a fresh list, which the click
        // listener reads.
        for (i in mylist!!) {
            vendorNameList.element.add(i)
        }

        // A new adapter is built on each edit and replaces the shared one.
        mAddPrjctAdapter.element = AddPrjLocAdapter(
            quotation,
            vendorNameList.element,
            AddPrjLocAdapter.unfilteredList
        )

        userListview.element.adapter = mAddPrjctAdapter.element

        userListview.element.onItemClickListener = VendorItemClickListener(this)

        userListview.element.choiceMode = ListView.CHOICE_MODE_SINGLE

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }
}
