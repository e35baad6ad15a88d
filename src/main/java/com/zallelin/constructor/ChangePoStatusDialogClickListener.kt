/*
 * Cancels the success dialog, then starts MainPage from the callback's form with an is_from_PO
 * extra whose key and value are the same string.
 */
package com.zallelin.constructor

import android.content.DialogInterface
import android.content.Intent

internal  class ChangePoStatusDialogClickListener(val callback: ChangePoStatusCallback) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.cancel()

        val intent = Intent(callback.form, MainPage::class.java)
        intent.putExtra("is_from_PO", "is_from_PO")
        callback.form.startActivity(intent)
    }

}
