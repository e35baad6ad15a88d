/*
 * Click callback for Boolean data that does nothing with any click.
 */
package com.zallelin.constructor.fragment

import com.zallelin.constructor.listeners.ClickListener

class POFragmentErrorClickListener : ClickListener<Boolean> {
    override fun onClick(data: Boolean) {

    }
}
