/*
 * Passed where a ClickListener<Boolean> is required but the caller has nothing to do once the
 * popup closes.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

/**
 * Popup listener that ignores the result; for messages that need no follow-up.
 */
class RequestDetailErrorListener : ClickListener<Boolean> {

    override fun onClick(t: Boolean) {
    }
}
