/*
 * Opens requestForm in "Edit" mode with the callback's requestId as "Details" when the chat title
 * is tapped; an empty requestId makes the tap do nothing.
 */
package com.zallelin.constructor

import android.content.Intent
import android.view.View

internal class ChatTitleClickListener(private val callback: ChatListCallback) : View.OnClickListener {

    override fun onClick(view: View) {
        if (callback.requestId != "") {
            val intent = Intent(callback.chatActivity, requestForm::class.java)
            intent.putExtra("From", "Edit")
            intent.putExtra("Details", callback.requestId)
            callback.chatActivity.startActivity(intent)
        }
    }

}
