/*
 * A ClickListener<Boolean> that ignores both answers and does nothing.
 */
package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class RequestDetailFailureListener : ClickListener<Boolean> {
    override fun onClick(clicked: Boolean) {
    }

}
