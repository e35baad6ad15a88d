/*
 * Stateless handler for a warning dialog button; the which argument is never read, so every button
 * behaves alike.
 */
package com.zallelin.constructor

import android.content.DialogInterface

/**
 * Same as AddPoLinkWarningListener: it cancels the dialog and does nothing else.
 */
internal object AddPoSelectionWarningListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.cancel()
    }


}
