/*
 * Empty click handler; acknowledging its popup triggers no further action.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class SaveRequestEmptyListener() : ClickListener<Boolean> {
    override fun onClick(t:Boolean) {

    }
}
