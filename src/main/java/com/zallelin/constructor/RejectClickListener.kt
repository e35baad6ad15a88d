/*
 * Asks the user to confirm rejecting the open request. On "Yes" it calls form.callFunctionApi with
 * the id of requestForm.requestId1 and picks "cancelApprove" or "reject" from the request's
 * status. "No" does nothing.
 */
package com.zallelin.constructor

import android.util.Log
import android.view.View
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.utils.ConfirmPopUP

internal class RejectClickListener(private val form: requestForm) : View.OnClickListener {

    override fun onClick(v: View) {
        ConfirmPopUP(form,
            "Are you sure to reject this request?",
            "Yes",
            "No", object : ClickListener<Boolean> {
            override fun onClick(t: Boolean) {
                if (t) {
                    // The status that decides the branch below is read from the shared
                    // requestForm.requestId1, not from anything held by this listener.
                    Log.e("requestId1.status", "" + requestForm.requestId1.status)
                    // An approved request (status 4) has its approval cancelled instead of being rejected
                    if (requestForm.requestId1.status == "4") {
                        form.callFunctionApi(requestForm.requestId1.id.toString(), "cancelApprove")
                    } else {
                        form.callFunctionApi(requestForm.requestId1.id.toString(), "reject")
                    }
                }
            }

        }).show()
    }

}
