/*
 * Click listener for the parse-error popup; it does nothing when pressed.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class ChatListParseErrorListener : ClickListener<Boolean> {
    override fun onClick(o: Boolean) {
    }
}
