/*
 * Empty ClickListener<Boolean>: the click is accepted and nothing follows.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class CallFunctionApiExceptionListener : ClickListener<Boolean> {
    override fun onClick(t: Boolean) {

    }
}
