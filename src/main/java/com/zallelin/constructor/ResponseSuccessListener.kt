/*
 * Once the success popup is acknowledged, opens MainPage and finishes the form activity, so Back
 * does not return to it.
 */
package com.zallelin.constructor

import android.content.Intent

import com.zallelin.constructor.listeners.ClickListener

class ResponseSuccessListener(private val callback: SaveRequestCallback) : ClickListener<Boolean> {

    override fun onClick(t:Boolean) {
        val intent = Intent(callback.form, MainPage::class.java)
        callback.form.startActivity(intent)
        callback.form.finish()
    }
}
