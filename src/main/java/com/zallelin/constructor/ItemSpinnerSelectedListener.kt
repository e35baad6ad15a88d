/*
 * Mirrors a spinner's selection into a shared unit string: each selection stores the item text in
 * uomsText and shows it in a TextView.
 */
package com.zallelin.constructor

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import kotlin.jvm.internal.Ref

class ItemSpinnerSelectedListener(private val uomsText: Ref.ObjectRef<Any?>, private val uomEdit: Ref.ObjectRef<Any?>,private val uomEditTxtView: Ref.ObjectRef<Any?>) :
    AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Reads selectedItem from the spinner held in uomEdit instead of using position. When
        // nothing is selected, the last stored value stays in place.
        uomsText.element = (uomEdit.element as Spinner).selectedItem.toString()
        (uomEditTxtView.element as TextView).text  = uomsText.element as String
    }
}
