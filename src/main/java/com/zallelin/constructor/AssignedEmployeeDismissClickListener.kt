/*
 * Closes the given dialog whenever the view it is attached to is clicked.
 */
package com.zallelin.constructor

import android.app.Dialog
import android.view.View

class AssignedEmployeeDismissClickListener(private val adDialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        adDialog.dismiss()
    }
}
