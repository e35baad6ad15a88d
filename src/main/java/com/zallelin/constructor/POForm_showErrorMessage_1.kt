package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class POForm_showErrorMessage_1 : ClickListener<Boolean> {

    /**
     * Does nothing for either status.
     */
    override fun onClick(status: Boolean) {
    }}
