/*
 * Click handler that only dismisses the dialog it was constructed with.
 */
package com.zallelin.constructor

import android.app.Dialog
import android.view.View

internal class DescriptionDialogDismissListener(val adDialog: Dialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        adDialog.dismiss()
    }
}
