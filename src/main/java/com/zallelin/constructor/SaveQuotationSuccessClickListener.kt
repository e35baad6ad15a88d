/*
 * OK handler for the save-success dialog: dismisses it, then opens MainPage from the callback's
 * AddQuotation; di must be non-null.
 */
package com.zallelin.constructor

import android.content.DialogInterface
import android.content.Intent

class SaveQuotationSuccessClickListener(val callback: SaveQuotationCallback): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.cancel()
        val intent: Intent = Intent(callback.addQuotation, MainPage::class.java)
        callback.addQuotation.startActivity(intent)
    }
}
