/*
 * Closes whichever AlertDialog is in the shared box when clicked; the box is read at click time,
 * not at construction.
 */
package com.zallelin.constructor

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

/**
 * Dismisses the tracking dialog when the attached view is clicked.
 */
class TrackPoDialogCloseListener (val alertDialog:Ref.ObjectRef<AlertDialog> ) : View.OnClickListener {

    override fun onClick(v: View?) {
        alertDialog.element.dismiss()
    }
}
