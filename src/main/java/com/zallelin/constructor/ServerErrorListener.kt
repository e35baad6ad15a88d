/*
 * Empty handler for the popup shown on an unsuccessful HTTP reply; it does nothing.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class ServerErrorListener() : ClickListener<Boolean> {

    override fun onClick(t:Boolean) {

    }
}
