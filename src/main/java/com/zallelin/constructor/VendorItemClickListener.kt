/*
 * Handles a tap in the vendor search list. It turns the tapped entry into a vendor number, records
 * the choice in AddQuotation, updates the form and closes the dialog.
 */
package com.zallelin.constructor

import android.view.View
import android.widget.AdapterView

internal class VendorItemClickListener(private val watcher: VendorSearchTextWatcher) : AdapterView.OnItemClickListener {

    override fun onItemClick(a: AdapterView<*>?, v: View?, position: Int, id: Long) {
        // Position indexes the list the watcher built in afterTextChanged, which is the list the
        // current adapter was given.
        val vendorTxt = watcher.vendorNameList.element[position]

        // Keeps the text after the last "(" minus its last character, so "Name (42)" gives "42"
        // and "Name (SG) (42)" gives "42" too.
        val vendor_No = vendorTxt.substringAfterLast("(")
            .dropLast(1) // Vendor No

        // The whole entry is compared, so only the exact text Other shows the free-text field.
        if (vendorTxt == "Other") {
            AddQuotation.vendor_no_selected = "Other"
            watcher.quotation.vendor_other_editxt.visibility = View.VISIBLE
            watcher.alertDialog.element.dismiss()
        } else {
            // There is no break, so if several vendors share the number, the last one sets the
            // label.
            for (i in AddQuotation.vendorList.indices) {

                if (vendor_No == AddQuotation.vendorList[i].no.toString()) {
                    AddQuotation.vendor_no_selected = AddQuotation.vendorList[i].no.toString()
                    watcher.quotation.vendor_txtview.text = AddQuotation.vendorList[i].name + " (" + AddQuotation.vendorList[i].no + ")"
                }

            }

            watcher.alertDialog.element.dismiss()
        }
    }

}
