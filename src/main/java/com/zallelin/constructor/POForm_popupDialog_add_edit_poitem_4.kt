package com.zallelin.constructor

import android.app.Dialog
import android.view.View

/**
 * Dismisses the given dialog when the attached view is clicked.
 */
class POForm_popupDialog_add_edit_poitem_4 (val adDialog: Dialog) : View.OnClickListener {
    override fun onClick(arg0: View?) {
        adDialog.dismiss()
    }
}
