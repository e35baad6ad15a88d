/*
 * Close-button handler for the add-user popup that dismisses the dialog held in the Ref it was
 * built with.
 */
package com.zallelin.constructor

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

/**
 * Reads the ref at click time, so the dialog assigned to it later is the one dismissed.
 */
internal class AddUserPopupDismissListener (private val alertDialog: Ref.ObjectRef<AlertDialog>) : View.OnClickListener {
    override fun onClick(view: View?) {
        alertDialog.element.dismiss()
    }
}
