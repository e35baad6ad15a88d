/*
 * Keeps POForm.selectedUOM in step with the UOM spinner. On each selection it takes the text of
 * the spinner's selected item and stores the first entry of POForm.uomList whose code equals it.
 */
package com.zallelin.constructor

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import com.zallelin.constructor.model.uomsModel

import kotlin.jvm.internal.Ref

internal class UomSpinnerSelectionListener(private val uomSpinner: Ref.ObjectRef<Spinner>)  : AdapterView.OnItemSelectedListener{
    /**
     * Wraps a plain Spinner in the Ref.ObjectRef holder that the primary constructor expects.
     */
    constructor(uomSpinner: Spinner) : this(Ref.ObjectRef<Spinner>().apply { element = uomSpinner })

    /**
     * When the selection is cleared, selectedUOM keeps its last value.
     */
    override fun onNothingSelected(adapter: AdapterView<*>?) {

    }

    override fun onItemSelected(adapter: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        val selectedUOM = uomSpinner.element.selectedItem.toString()
        // If no code matches, the loop ends without assigning, and selectedUOM keeps its previous
        // value.
        for (uom: uomsModel in POForm.uomList){
            if (selectedUOM == uom.code){
                POForm.selectedUOM = uom
                break
            }
        }
    }
}
