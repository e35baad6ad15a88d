/*
 * Cancels the dialog, then starts MainPage from EditPoCallback's form with the same is_from_PO
 * extra that the save and status-change listeners send.
 */
package com.zallelin.constructor

import android.content.DialogInterface
import android.content.Intent

/* Direction to mainpage when Editing PO successfully*/
internal class EditPoDialogClickListener(val callback : EditPoCallback): DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.cancel()

        val intent = Intent(callback.form, MainPage::class.java)
        intent.putExtra("is_from_PO", "is_from_PO")
        callback.form.startActivity(intent)


    }
}
