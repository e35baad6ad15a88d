/*
 * Opens ChatActivity from callback.form, passing callback.requestid as the "Details" extra of the
 * starting Intent.
 */
package com.zallelin.constructor

import android.content.Intent
import android.view.View

internal class RequestDetailChatListener(private val callback: RequestDetailCallback) : View.OnClickListener {

    override fun onClick(view: View) {

        val details = Intent(callback.form, ChatActivity::class.java)
        details.putExtra("Details", callback.requestid)
        callback.form.startActivity(details)

    }
}
