/*
 * Click handler that only closes the dialog it was built with; it keeps no other state.
 */
package com.zallelin.constructor

import android.app.Dialog
import android.view.View

/**
 * Dismisses the given dialog when the attached view is clicked.
 */
class PoItemDialogCancelListener (val adDialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        adDialog.dismiss()
    }
}
