package com.zallelin.constructor

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import kotlin.jvm.internal.Ref

/**
 * Writes into shared Ref holders, so code holding the same refs sees the new code.
 */
class UomSpinnerListener(private val selectedItemUomCode: Ref.ObjectRef<String?>, private val spinnerUom:Ref.ObjectRef<Spinner>) : AdapterView.OnItemSelectedListener {
    /**
     * An empty selection keeps the previously stored code.
     */
    override fun onNothingSelected(p0: AdapterView<*>?) {
    }

    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        selectedItemUomCode.element = spinnerUom.element.selectedItem.toString()
    }
}
