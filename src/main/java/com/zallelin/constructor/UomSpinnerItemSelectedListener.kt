/*
 * Spinner listener for one quotation row. On selection it looks up the chosen text among the
 * AddQuotation.uomList codes and stores the matching code into the row at the fixed position.
 */
package com.zallelin.constructor

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import kotlin.jvm.internal.Ref

internal class UomSpinnerItemSelectedListener(
    private val uomSpinner: Ref.ObjectRef<Spinner>,
    private val position: Int
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, p: Int, id: Long) {

        var uomList = ""

        uomList = uomSpinner.element.selectedItem.toString()

        // First match wins; if no code equals the text, the row's uom stays unchanged.
        for (i in AddQuotation.uomList.indices) {
            if (uomList == AddQuotation.uomList[i].code) {

                AddQuotation.itemList_editquotation[position].uom = AddQuotation.uomList[i].code.toString()
                break
            }
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

}
