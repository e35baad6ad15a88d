package com.zallelin.constructor

import android.app.Dialog
import android.view.View

/**
 * Closes the dialog without saving or reverting any edits.
 */
internal class AssignedEmployeeShowEditDialog8 (private val adDialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        adDialog.dismiss()
    }
}
