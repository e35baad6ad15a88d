/*
 * Shows a two-button modal built from the shared message_popup layout and reports the choice
 * through a ClickListener<Boolean>. Because the dialog is not cancelable, back presses and outside
 * taps do nothing, so the only way out is one of the two buttons.
 */
package com.zallelin.constructor.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zallelin.constructor.R
import com.zallelin.constructor.listeners.ClickListener

/**
 * Yes/No question; the listener gets true for Yes and false for No.
 */
class ConfirmPopUP(
    private val context: Context, private val message: String, private val yesText: String,
    private val noText: String, private val listener: ClickListener<Boolean>
) {

    fun show() {
        val view = LayoutInflater.from(context).inflate(R.layout.message_popup, null)
        // The dialog is shown before its texts are set; this works because the views filled below
        // belong to the same inflated view the dialog displays.
        val dialog = AlertDialog.Builder(context).setView(view).setCancelable(false).show()
        view.findViewById<TextView>(R.id.messageText).text = message
        val yesButton = view.findViewById<Button>(R.id.okBtn)
        val noButton = view.findViewById<Button>(R.id.cancelButton)
        yesButton.text = yesText
        noButton.text = noText
        yesButton.setOnClickListener {
            // Dismissing before the callback lets the listener open another dialog without this
            // one still on screen.
            dialog.dismiss()
            listener.onClick(true)
        }
        noButton.setOnClickListener {
            dialog.dismiss()
            listener.onClick(false)
        }
    }
}
