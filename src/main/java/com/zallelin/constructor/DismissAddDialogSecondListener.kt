/*
 * Behaves the same as DismissAddDialogListener: it dismisses the dialog and clears the pending
 * images in requestForm.imageList.
 */
package com.zallelin.constructor

import android.app.Dialog
import android.view.View

class DismissAddDialogSecondListener(private val adDialog :Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        adDialog.dismiss()
        requestForm.imageList.clear() }

}
