/*
 * Fills a required ClickListener<Boolean> slot when nothing should follow the click.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

/**
 * This is a no-op callback; the Boolean it receives is ignored.
 */
class CreateRequestDataNoNetworkListener : ClickListener<Boolean> {
    override fun onClick(t: Boolean) {

    }
}
