/*
 * Dismisses the AlertDialog held in the shared Ref on click, reading the Ref only then, so it can
 * be set later.
 */
package com.zallelin.constructor

import android.view.View

import androidx.appcompat.app.AlertDialog

import kotlin.jvm.internal.Ref

internal class AlertDialogDismissClickListener(private val alertDialog: Ref.ObjectRef<AlertDialog>) : View.OnClickListener {

    override fun onClick(v: View?) {
        alertDialog.element.dismiss()
    }


}
