/*
 * Cancel-button handler for the edit-access dialog; it calls cancel() rather than dismiss()
 * because only cancel() runs the dialog's cancel listener.
 */
package com.zallelin.constructor

import android.app.Dialog
import android.view.View

/**
 * Cancels the dialog without saving; its cancel listener puts back the roles toggled in it.
 */
internal class AssignedEmployeeEditCancelListener (private val adDialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        adDialog.cancel()
    }
}
