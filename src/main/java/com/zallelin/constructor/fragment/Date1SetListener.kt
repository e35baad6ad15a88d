/*
 * Handles the date chosen in the dialog that DateButton1ClickListener opens. It builds a
 * yyyy-MM-dd string, then checks it against the text of datePickerBtn2 using the fragment's
 * compareDate. If the date is accepted, it becomes both the shared current date in Constant and
 * the text of datePickerBtn1; otherwise only a short toast appears.
 */
package com.zallelin.constructor.fragment

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.Toast

import com.zallelin.constructor.constant.Constant

internal class Date1SetListener(private val clickListener: DateButton1ClickListener) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        var mm: String = ""
        var dd: String = ""
        // DatePicker months are zero-based, so January arrives as 0 and is stored as 1.
        val new_month = month + 1

        // Pads month and day to two digits; for example, year 2024, month 2 and day 5 give
        // "2024-03-05".
        if (new_month < 10) {
            mm = "0$new_month"
        } else {
            mm = new_month.toString() + ""
        }
        if (day < 10) {
            dd = "0$day"
        } else {
            dd = day.toString() + ""
        }
        val value_new_date = year.toString() + "-" + mm + "-" + dd
        // A result of 1 or 0 from compareDate(start date, new date) rejects the pick and leaves
        // the text unchanged.
        if (clickListener.fragment.compareDate(clickListener.fragment.datePickerBtn2.getText().toString(), value_new_date) == 1 || clickListener.fragment.compareDate(clickListener.fragment.datePickerBtn2.getText().toString(), value_new_date) == 0) {
            Toast.makeText(clickListener.fragment.view1!!.context, "Invalid date", Toast.LENGTH_SHORT).show()
        } else {
            // Saving the accepted date lets the next dialog open on it; currentMonth is kept
            // one-based here.
            Constant.currentMonth = new_month
            Constant.currentYear = year
            Constant.currentDay = day
            clickListener.fragment.datePickerBtn1.setText(year.toString() + "-" + mm + "-" + dd)
        }
    }
}
