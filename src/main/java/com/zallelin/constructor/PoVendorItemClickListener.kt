/*
 * Handles a tap on a vendor search row. It reads the row text from the watcher's current adapter
 * and matches its bracketed number against POForm.vendorList. It stores the match in
 * POForm.selectedVendor, then closes the dialog and refreshes the form's vendor text, details and
 * costs.
 */
package com.zallelin.constructor

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import kotlin.text.dropLast
import kotlin.text.substringAfterLast

class PoVendorItemClickListener (val selectVendor:PoVendorSearchTextWatcher) : AdapterView.OnItemClickListener{

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Reads through the watcher's box, so it sees the adapter most recently installed by
        // afterTextChanged.
        val selectedVendorText = selectVendor.mAddPrjctAdapter.element.mlist.get(position)
        var vendor_no = ""

        // Takes the text between the last "(" and the last character. "Name (42)" gives "42".
        vendor_no = selectedVendorText.substringAfterLast("(").dropLast(1)
        // The last matching vendor wins. If none matches, the previous selectedVendor is kept.
        for (k in 0 until POForm.vendorList.size) {
            if (vendor_no==POForm.vendorList.get(k).no.toString()) {
                POForm.selectedVendor = POForm.vendorList.get(k)
            }
        }


        selectVendor.alertDialog.element.dismiss()
        // Shows the vendor as "Name (no)", the same bracketed form the row text is parsed from.
        selectVendor.form.txtviewS1_vendor.setText(POForm.selectedVendor.name + " (" + POForm.selectedVendor.no +")")
        selectVendor.form.fill_vendor_details()

        // Costs are recalculated because they depend on the selected vendor.
        selectVendor.form.calculate_cost()

    }
}
