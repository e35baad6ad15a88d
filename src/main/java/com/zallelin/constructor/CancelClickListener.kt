/*
 * Asks the user to confirm cancelling the open request. Only on "Yes" does it call
 * form.callFunctionApi with the id of requestForm.requestId1 and the action "cancel".
 */
package com.zallelin.constructor

import android.view.View
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.utils.ConfirmPopUP

internal class CancelClickListener(private val form: requestForm) : View.OnClickListener {

    override fun onClick(v: View) {
        ConfirmPopUP(form,
            "Are you sure to cancel this request?",
            "Yes",
            "No", object : ClickListener<Boolean> {
            override fun onClick(t: Boolean) {
                if (t) {
                    form.callFunctionApi(requestForm.requestId1.id.toString(), "cancel")
                }
            }

        }).show()
    }

}
