/*
 * Empty handler for the popup showing a server message whose status is not "1"; closing it does
 * nothing more.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class ResponseErrorListener : ClickListener<Boolean> {
    override fun onClick(t:Boolean) {

    }
}
