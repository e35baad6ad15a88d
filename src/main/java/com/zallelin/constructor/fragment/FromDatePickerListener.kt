/*
 * Turns the date chosen in the dialog into a zero-padded year-MM-dd string, shows it on the
 * fragment's first date button and stores it in POFragment's shared filter_selected_from_date.
 */
package com.zallelin.constructor.fragment

import android.app.DatePickerDialog
import android.widget.DatePicker

internal class FromDatePickerListener(private val fromDateClickListener: FromDateClickListener) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The picker reports 0-based months: monthOfYear 2 with dayOfMonth 5 gives month 3 and the
        // suffix -03-05.
        val month = monthOfYear + 1
        var formattedMonth = "" + month
        var formattedDayOfMonth = "" + dayOfMonth

        if (month < 10) {
            formattedMonth = "0$month"
        }
        if (dayOfMonth < 10) {
            formattedDayOfMonth = "0$dayOfMonth"
        }

        fromDateClickListener.fragment.filter_datePickerBtn1.text = "$year-$formattedMonth-$formattedDayOfMonth"
        POFragment.filter_selected_from_date = "$year-$formattedMonth-$formattedDayOfMonth"
    }
}
