/*
 * Closes the given dialog when the view this listener is set on is clicked.
 */
package com.zallelin.constructor

import android.app.Dialog
import android.view.View

internal class FullImageDismissClickListener(private val adDialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        adDialog.dismiss()
    }
}
