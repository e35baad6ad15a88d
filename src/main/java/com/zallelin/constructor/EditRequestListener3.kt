package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class EditRequestListener3 : ClickListener<Boolean> {
    override fun onClick(t: Boolean) {

    }
}
