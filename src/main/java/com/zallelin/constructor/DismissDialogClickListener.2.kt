package com.zallelin.constructor

import android.app.Dialog
import android.view.View

class DismissDialogClickListener(private val adDialog: Dialog) : View.OnClickListener {
    /**
     * Unlike the add-dialog dismiss listeners, this leaves requestForm.imageList untouched.
     */
    override fun onClick(p0: View?) {
        adDialog.dismiss()
    }

}
