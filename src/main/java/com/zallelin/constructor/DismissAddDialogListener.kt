/*
 * Closes the add dialog and empties requestForm.imageList, discarding images picked for the
 * unsaved item.
 */
package com.zallelin.constructor

import android.app.Dialog
import android.view.View

class DismissAddDialogListener(private val adDialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        adDialog.dismiss()
        requestForm.imageList.clear()
    }

}
