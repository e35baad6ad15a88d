/*
 * Shows a non-cancelable notice with one button, reusing the message_popup layout that
 * ConfirmPopUP also uses. The listener is called only with true, and only after the dialog has
 * closed, so callers can chain their next step on it.
 */
package com.zallelin.constructor.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zallelin.constructor.R
import com.zallelin.constructor.listeners.ClickListener

/**
 * Modal message with one OK button; OK closes it and calls listener.onClick(true).
 */
class MessagePopUp(private val context: Context, private val message: String, private val listener: ClickListener<Boolean>) {

    fun show() {
        val view = LayoutInflater.from(context).inflate(R.layout.message_popup, null)
        val dialog = AlertDialog.Builder(context).setView(view).setCancelable(false).show()
        view.findViewById<TextView>(R.id.messageText).text = message
        // The layout's second button is hidden rather than removed, which leaves OK as the only
        // way out.
        view.findViewById<Button>(R.id.cancelButton).visibility = View.GONE
        view.findViewById<Button>(R.id.okBtn).setOnClickListener {
            dialog.dismiss()
            listener.onClick(true)
        }
    }
}
