/*
 * Dismisses the project popup dialog on click; the dialog Ref must be set by then, as !! throws on
 * null.
 */
package com.zallelin.constructor

import android.view.View

import androidx.appcompat.app.AlertDialog

import kotlin.jvm.internal.Ref

class ProjectPopupDismissListener(private val alertDialog: Ref.ObjectRef<AlertDialog?>) : View.OnClickListener {
    override fun onClick(view: View) {
        alertDialog.element!!.dismiss()
    }
}
