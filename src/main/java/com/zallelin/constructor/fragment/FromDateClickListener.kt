/*
 * Opens a date picker preset to Constant's current date and hands the chosen date to a
 * FromDatePickerListener, which writes it back into this POFragment.
 */
package com.zallelin.constructor.fragment

import android.app.DatePickerDialog
import android.view.View

import com.zallelin.constructor.constant.Constant

internal class FromDateClickListener(val fragment: POFragment) : View.OnClickListener {
    override fun onClick(view: View?) {

        val datePicker: DatePickerDialog.OnDateSetListener = FromDatePickerListener(this)

        // The dialog takes a 0-based month, so one is subtracted from Constant.currentMonth;
        // fragment.view!! throws if the fragment has no view.
        val datePickerDialog = DatePickerDialog(fragment.view!!.context, datePicker, Constant.currentYear, Constant.currentMonth - 1, Constant.currentDay)
        datePickerDialog.show() // show will view the date picker..
    }
}
