package com.zallelin.constructor

import android.content.DialogInterface

/**
 * Same as AddPoCancelListener1: it cancels the dialog and does nothing else.
 */
internal object AddPoCancelListener2 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.cancel()
    }


}
