/*
 * Click listener for a warning dialog's button: whichever button fires it, the dialog is cancelled
 * rather than dismissed.
 */
package com.zallelin.constructor

import android.content.DialogInterface

/**
 * Holds no state, so one shared object serves every dialog that uses it.
 */
internal object AddPoLinkWarningListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.cancel()
    }


}
