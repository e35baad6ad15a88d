/*
 * Asks the user to confirm cloning and, on Yes, calls form.callFunctionApi with requestId1's id
 * and the "clone" action. No closes the popup without any call.
 */
package com.zallelin.constructor

import android.view.View
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.requestForm.Companion.requestId1
import com.zallelin.constructor.utils.ConfirmPopUP

internal class CloneRequestListener(private val form: requestForm) : View.OnClickListener {

    override fun onClick(view: View) {

        ConfirmPopUP(form, "Are you sure to clone this request?", "Yes", "No", object : ClickListener<Boolean> {
            override fun onClick(clicked: Boolean) {
                if (clicked) {
                    form.callFunctionApi(requestId1.id.toString(), "clone")
                }
            }
        }).show()

    }
}
