/*
 * Empty ClickListener<Boolean> for callers that need one but want no follow-up.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class PoErrorMessageListener : ClickListener<Boolean> {

    /**
     * Does nothing for either status.
     */
    override fun onClick(status: Boolean) {
    }}
