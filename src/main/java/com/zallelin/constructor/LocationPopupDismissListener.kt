/*
 * Closes the location popup dialog on click; the dialog Ref must hold a dialog by then, or the !!
 * throws.
 */
package com.zallelin.constructor

import android.view.View

import androidx.appcompat.app.AlertDialog

import kotlin.jvm.internal.Ref

class LocationPopupDismissListener(private val alertDialog: Ref.ObjectRef<AlertDialog?>) : View.OnClickListener {
    override fun onClick(view: View) {
        alertDialog.element!!.dismiss()
    }
}
