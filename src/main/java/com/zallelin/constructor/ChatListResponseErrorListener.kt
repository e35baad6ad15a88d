/*
 * Click listener for the HTTP-error popup; it does nothing when pressed.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class ChatListResponseErrorListener : ClickListener<Boolean> {
    override fun onClick(o: Boolean) {}
}
