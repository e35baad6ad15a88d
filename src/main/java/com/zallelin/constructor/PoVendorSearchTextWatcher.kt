/*
 * Filters the vendor picker as the user types. onTextChanged trims the search text and passes it
 * to the adapter's filter. afterTextChanged then copies AddPrjLocAdapter.filteredList into a new
 * adapter, installs it on the list and reattaches PoVendorItemClickListener. That listener reads
 * the current adapter and dialog back from this watcher's boxes, so swapping the adapter here is
 * seen there.
 */
package com.zallelin.constructor

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.zallelin.constructor.adapter.AddPrjLocAdapter
import kotlin.jvm.internal.Ref

class PoVendorSearchTextWatcher (val form:POForm, val search_edittxt: Ref.ObjectRef<EditText>, val mAddPrjctAdapter : Ref.ObjectRef<AddPrjLocAdapter>, val user_listview : Ref.ObjectRef<ListView>, val vendorNameList : Ref.ObjectRef<ArrayList<String>>, val alertDialog:Ref.ObjectRef<AlertDialog>) :
    TextWatcher {

    /**
     * Wraps each plain object in a fresh box, so an adapter swapped in later is visible only
     * through this watcher's fields.
     */
    constructor(form: POForm, search_edittxt: EditText, mAddPrjctAdapter: AddPrjLocAdapter, user_listview: ListView, vendorNameList: ArrayList<String>, alertDialog: AlertDialog) :
        this(form, Ref.ObjectRef<EditText>().apply { element = search_edittxt }, Ref.ObjectRef<AddPrjLocAdapter>().apply { element = mAddPrjctAdapter },
            Ref.ObjectRef<ListView>().apply { element = user_listview }, Ref.ObjectRef<ArrayList<String>>().apply { element = vendorNameList },
            Ref.ObjectRef<AlertDialog>().apply { element = alertDialog })

    override fun beforeTextChanged(s: CharSequence, start: Int,
                                   count: Int, after: Int) {
    }

    /**
     * Uses the field's current text rather than cs. In the loop, preStartsWithWhiteSpace switches
     * the work from advancing start to shrinking length once a non-blank first character is found.
     */
    override fun onTextChanged(cs: CharSequence, start: Int, before: Int,
                               count: Int) {
        // When user changed the Text
        var toBeTrimmed = search_edittxt.element.text.toString()
        // Trims characters <= ' ' from both ends, like String.trim. "  ab " ends with start 2,
        // length 3 and gives "ab". Empty or all-blank input gives "".
        var length = toBeTrimmed.length - 1
        var preStartsWithWhiteSpace = false
        var start = 0


        while ( start <=length ) {
            val startsWithWhiteSpace: Boolean = toBeTrimmed[if (preStartsWithWhiteSpace) length else start] <= ' '
            if (preStartsWithWhiteSpace) {
                if (!startsWithWhiteSpace) {
                    break
                }
                length--
            } else {
                if (startsWithWhiteSpace) {
                    start++
                } else {
                    preStartsWithWhiteSpace = true
                }
            }
        }

        val result: String =
            toBeTrimmed.subSequence(start, length + 1).toString()


        // Filtering happens here, before afterTextChanged reads the filtered results.
        mAddPrjctAdapter.element.filter(result)
    }

    /**
     * Rebuilds the adapter from AddPrjLocAdapter.filteredList. If that is null, the !! throws.
     */
    override fun afterTextChanged(s: Editable) {
        // Copies the shared filtered results into a new list that the new adapter receives.
        // unfilteredList is passed on unchanged.
        val lv = ArrayList<String>()
        for (readMessage in AddPrjLocAdapter.filteredList!!)
        {
            lv.add(readMessage)
        }
        mAddPrjctAdapter.element  = AddPrjLocAdapter(form, lv, AddPrjLocAdapter.unfilteredList)
        user_listview.element.adapter =  mAddPrjctAdapter.element
        // The adapter was replaced, so the click handler is attached again.
        user_listview.element.onItemClickListener = PoVendorItemClickListener(this)

        // Single choice lets only one vendor row be marked at a time.
        user_listview.element.choiceMode = ListView.CHOICE_MODE_SINGLE

    }
}
