/*
 * Writes the spinner's selected item, as text, into a shared Ref holder on each selection.
 * Clearing the selection does nothing, so the last value stays in the holder.
 */
package com.zallelin.constructor

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import kotlin.jvm.internal.Ref

class UomSpinnerListener(private val selectedItemUomCode: Ref.ObjectRef<String?>, private val spinnerUom:Ref.ObjectRef<Spinner>) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selectedItemUomCode.element = spinnerUom.element.selectedItem.toString()
    }
}
