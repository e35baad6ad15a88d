/*
 * OK handler for the edit-failure dialog: dismisses it, then opens MainPage from the callback's
 * AddQuotation; di must be non-null.
 */
package com.zallelin.constructor

import android.content.DialogInterface
import android.content.Intent

class EditQuotationFailureClickListener(val callback: EditQuotationCallback) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.cancel()
        val intent: Intent = Intent(callback.addQuotation, MainPage::class.java)
        callback.addQuotation.startActivity(intent)
    }
}
