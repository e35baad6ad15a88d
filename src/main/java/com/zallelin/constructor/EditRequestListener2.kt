package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class EditRequestListener2 : ClickListener<Boolean> {
    override fun onClick(t: Boolean) {

    }
}
