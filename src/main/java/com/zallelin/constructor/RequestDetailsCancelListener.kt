/*
 * Stateless shared handler that only cancels the given dialog, which must be non-null.
 */
package com.zallelin.constructor

import android.content.DialogInterface

object RequestDetailsCancelListener: DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.cancel()
    }
}
