/*
 * Empty ClickListener<Boolean>; the Boolean passed to onClick is never read.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class EditRequestResponseErrorListener : ClickListener<Boolean> {
    override fun onClick(t: Boolean) {

    }
}
