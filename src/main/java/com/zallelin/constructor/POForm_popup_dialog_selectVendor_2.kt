package com.zallelin.constructor

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.zallelin.constructor.adapter.AddPrjLocAdapter
import kotlin.jvm.internal.Ref

class POForm_popup_dialog_selectVendor_2 (val form:POForm, val search_edittxt: Ref.ObjectRef<EditText>, val mAddPrjctAdapter : Ref.ObjectRef<AddPrjLocAdapter>, val user_listview : Ref.ObjectRef<ListView>, val projectNameList : Ref.ObjectRef<ArrayList<String>>, val alertDialog:Ref.ObjectRef<AlertDialog>) :
    TextWatcher {

    constructor(form: POForm, search_edittxt: EditText, mAddPrjctAdapter: AddPrjLocAdapter, user_listview: ListView, projectNameList: ArrayList<String>, alertDialog: AlertDialog) :
        this(form, Ref.ObjectRef<EditText>().apply { element = search_edittxt }, Ref.ObjectRef<AddPrjLocAdapter>().apply { element = mAddPrjctAdapter },
            Ref.ObjectRef<ListView>().apply { element = user_listview }, Ref.ObjectRef<ArrayList<String>>().apply { element = projectNameList },
            Ref.ObjectRef<AlertDialog>().apply { element = alertDialog })

    override fun beforeTextChanged(arg0: CharSequence, arg1: Int,
                                   arg2: Int, arg3: Int) {
    }

    override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int,
                               arg3: Int) {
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
    override fun afterTextChanged(arg0: Editable) {
        val lv = ArrayList<String>()
        for (readMessage in AddPrjLocAdapter.filteredList!!)
        {
            lv.add(readMessage)
        }
        mAddPrjctAdapter.element  = AddPrjLocAdapter(form, lv, AddPrjLocAdapter.unfilteredList)
        user_listview.element.adapter =  mAddPrjctAdapter.element
        // The adapter was replaced, so the click handler is attached again.
        user_listview.element.onItemClickListener = POForm_popup_dialog_selectVendor_2_afterTextChanged_1(this)

        user_listview.element.choiceMode = ListView.CHOICE_MODE_SINGLE

    }
}
