/*
 * Empty click handler; onClick ignores its Boolean and takes no action.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class ShowErrorMessageListener() : ClickListener<Boolean> {
    override fun onClick(t:Boolean) {

    }
}
