/*
 * Opens a date picker that starts on the shared current date in Constant, and Date2SetListener
 * receives the result, which can write it into this fragment's datePickerBtn2.
 */
package com.zallelin.constructor.fragment

import android.app.DatePickerDialog
import android.view.View

import com.zallelin.constructor.constant.Constant

class DateButton2ClickListener(val fragment: FilterFragment) : View.OnClickListener {

    override fun onClick(v: View?) {

        val listener = Date2SetListener(this)
        // Constant keeps the month one-based and DatePickerDialog takes it zero-based, so 1 is
        // subtracted.
        val dialog = DatePickerDialog(fragment.view1!!.context, listener, Constant.currentYear, Constant.currentMonth - 1, Constant.currentDay)
        dialog.show()
    }

}
