package com.zallelin.constructor

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

/**
 * Dismisses the tracking dialog when the attached view is clicked.
 */
class POForm_popup_dialog_track_po_1 (val alertDialog:Ref.ObjectRef<AlertDialog> ) : View.OnClickListener {

    override fun onClick(p0: View?) {
        alertDialog.element.dismiss()
    }
}
