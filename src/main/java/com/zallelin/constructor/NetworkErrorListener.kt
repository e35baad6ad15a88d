/*
 * Empty handler for the popup shown on a network failure; acknowledging it does nothing.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class NetworkErrorListener() : ClickListener<Boolean> {
    override fun onClick(t:Boolean) {

    }
}
