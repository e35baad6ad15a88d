/*
 * Closes the AlertDialog held in the box. The box is read at click time, so a dialog stored into
 * it after construction is the one dismissed.
 */
package com.zallelin.constructor

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

/**
 * Dismisses the vendor dialog when the attached view is clicked.
 */
class PoVendorDialogCloseListener  (val alertDialog: Ref.ObjectRef<AlertDialog>): View.OnClickListener  {
    constructor(alertDialog: AlertDialog) : this(Ref.ObjectRef<AlertDialog>().apply { element = alertDialog })

    override fun onClick(v: View?) {
        alertDialog.element.dismiss()
    }

}
