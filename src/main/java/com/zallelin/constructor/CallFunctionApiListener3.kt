package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class CallFunctionApiListener3 : ClickListener<Boolean> {
    override fun onClick(t: Boolean) {

    }
}
