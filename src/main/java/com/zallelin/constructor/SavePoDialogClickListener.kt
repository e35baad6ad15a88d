/*
 * Cancels the dialog and starts MainPage from SavePoCallback's form with the is_from_PO extra. The
 * tab chosen by SavePoCallback travels in static fields, not in this intent.
 */
package com.zallelin.constructor

import android.content.DialogInterface
import android.content.Intent

/* Onclick listener for After saving PO alert Dialog */
internal class SavePoDialogClickListener(val callback : SavePoCallback): DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.cancel()

        val intent = Intent(callback.form, MainPage::class.java)
        intent.putExtra("is_from_PO", "is_from_PO")
        callback.form.startActivity(intent)


    }
}
