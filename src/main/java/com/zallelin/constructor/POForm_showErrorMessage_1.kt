package com.zallelin.constructor

import com.zallelin.constructor.listeners.ClickListener

class POForm_showErrorMessage_1 : ClickListener {

    override fun onClick(`object`: Any) {
        // A non-Boolean argument throws ClassCastException.
        onClick(`object` as Boolean)
    }
    /**
     * Does nothing for either status.
     */
    fun onClick(status: Boolean) {
    }}
