/*
 * Handles the search tap beside the PO item description. It reveals the suggestion list and starts
 * a PoItemDataTask, which reads this listener's form and description field. Views and the adapter
 * are held in Ref.ObjectRef boxes and read through element at use time.
 */
package com.zallelin.constructor

import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import com.zallelin.constructor.adapter.AddPrjLocAdapter
import kotlin.jvm.internal.Ref

class PoItemSearchClickListener (val form: POForm,val description_listview: Ref.ObjectRef<ListView>,val description_edittxt : Ref.ObjectRef<EditText>, val descriptionAdapter : Ref.ObjectRef<AddPrjLocAdapter>,val item_edittxt:Ref.ObjectRef<EditText>,val unitprice_edittxt : Ref.ObjectRef<EditText>  ) : View.OnClickListener {

    /**
     * Wraps each plain object in a new box. The ArrayAdapter is cast to AddPrjLocAdapter?, so null
     * passes but any other adapter type throws ClassCastException here.
     */
    constructor(form: POForm, description_listview: ListView, description_edittxt: EditText, descriptionAdapter: ArrayAdapter<String>?, item_edittxt: EditText, unitprice_edittxt: EditText) :
        this(form, Ref.ObjectRef<ListView>().apply { element = description_listview }, Ref.ObjectRef<EditText>().apply { element = description_edittxt },
            Ref.ObjectRef<AddPrjLocAdapter>().apply { element = descriptionAdapter as AddPrjLocAdapter? }, Ref.ObjectRef<EditText>().apply { element = item_edittxt },
            Ref.ObjectRef<EditText>().apply { element = unitprice_edittxt })

    override fun onClick(v:View?) {
        // The list is shown on every click, even when the text is too short to search.
        description_listview.element.visibility = ListView.VISIBLE
        // The lookup runs only once the description has at least 4 characters.
        if (description_edittxt.element.text.toString().length >= 4) {
            // Passes this listener so the task can read form and description_edittxt when it runs.
            PoItemDataTask(this).execute()
        }
    }
}
