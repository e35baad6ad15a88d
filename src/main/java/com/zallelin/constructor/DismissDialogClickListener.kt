/*
 * Dismisses the given Dialog on any click on the view it is attached to.
 */
package com.zallelin.constructor

import android.app.Dialog
import android.view.View

class DismissDialogClickListener(private val adDialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        adDialog.dismiss()
    }


}
