package com.zallelin.constructor

import android.content.DialogInterface

/**
 * Holds no state, so one shared object serves every dialog that uses it.
 */
internal object AddPoCancelListener1 : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.cancel()
    }


}
