/*
 * Click listener for the network-failure popup; it does nothing when pressed.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class ChatListFailureDismissListener : ClickListener<Boolean> {
    override fun onClick(o: Boolean) {}
}
