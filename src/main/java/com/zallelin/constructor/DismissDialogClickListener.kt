package com.zallelin.constructor

import android.app.Dialog
import android.view.View

/**
 * Closes the given dialog on any click and does nothing else.
 */
internal class DismissDialogClickListener(private val adDialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        adDialog.dismiss()
    }


}
