/*
 * Empty ClickListener<Boolean>; a call to onClick has no effect.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class EditRequestStatusErrorListener : ClickListener<Boolean> {
    override fun onClick(t: Boolean) {

    }
}
