/*
 * Fills a required ClickListener<Boolean> slot when nothing should happen after the click.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

/**
 * Popup callback that ignores its argument and does nothing.
 */
class ChatListNoNetworkListener : ClickListener<Boolean> {
    override fun onClick(o: Boolean) {}
}
