/*
 * Keeps requestForm's shared isCheckedUrgent in step with a checkbox, as "1" when checked and "0"
 * otherwise, for the submit and approve listeners to compare against the original request.
 */
package com.zallelin.constructor

import android.widget.CompoundButton
import com.zallelin.constructor.requestForm.Companion.isCheckedUrgent

internal object UrgentCheckListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

        if (isChecked) {
            isCheckedUrgent = "1"
        } else {
            isCheckedUrgent = "0"
        }

    }
}
