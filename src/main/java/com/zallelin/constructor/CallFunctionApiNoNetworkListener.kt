/*
 * Empty ClickListener<Boolean>; passing it means the click triggers no further action.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class CallFunctionApiNoNetworkListener : ClickListener<Boolean> {
    override fun onClick(t: Boolean) {

    }
}
