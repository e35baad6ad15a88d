/*
 * Empty click handler whose onClick ignores the Boolean and does nothing.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class SaveRequestEmptyListener2() : ClickListener<Boolean> {
    override fun onClick(t:Boolean) {

    }
}
