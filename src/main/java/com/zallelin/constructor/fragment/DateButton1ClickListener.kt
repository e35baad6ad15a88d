/*
 * Opens a date picker that starts on the shared current date in Constant, and Date1SetListener
 * receives the result, which can write it into this fragment's datePickerBtn1.
 */
package com.zallelin.constructor.fragment

import android.app.DatePickerDialog
import android.view.View

import com.zallelin.constructor.constant.Constant

class DateButton1ClickListener(val fragment: FilterFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val listener = Date1SetListener(this)
        // Constant holds a one-based month while DatePickerDialog expects zero-based, hence the
        // minus 1.
        val dialog = DatePickerDialog(fragment.view1!!.context, listener, Constant.currentYear, Constant.currentMonth - 1, Constant.currentDay)
        dialog.show()
    }
}
