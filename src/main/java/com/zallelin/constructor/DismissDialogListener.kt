/*
 * Click listener that dismisses the dialog passed to its constructor, whichever view was clicked.
 */
package com.zallelin.constructor

import android.app.Dialog
import android.view.View

class DismissDialogListener(private val adDialog:Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        adDialog.dismiss()
    }
}
