/*
 * Stateless singleton button handler that only cancels the dialog it is attached to.
 */
package com.zallelin.constructor

import android.content.DialogInterface

internal object RequestDetailsDismissListener : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.cancel()
    }
}
