/*
 * Formats the chosen date as zero-padded year-MM-dd and passes it, with POFragment's stored
 * from-date, to the fragment's compareDate. The result decides whether the fragment's second date
 * button and POFragment's shared filter_selected_to_date are updated or a short "Invalid date"
 * toast is shown.
 */
package com.zallelin.constructor.fragment

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.Toast

internal class ToDatePickerListener(private val toDateClickListener: ToDateClickListener) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {

        // Same 0-based month fix and zero padding as the from-date picker, so both stored strings
        // share one format.
        val month = monthOfYear + 1
        var formattedMonth = "" + month
        var formattedDayOfMonth = "" + dayOfMonth

        if (month < 10) {
            formattedMonth = "0$month"
        }
        if (dayOfMonth < 10) {
            formattedDayOfMonth = "0$dayOfMonth"
        }

        // A compareDate result of 1 or 0 rejects the pick and leaves the stored to-date as it was;
        // any other result is accepted.
        if (toDateClickListener.fragment.compareDate(POFragment.filter_selected_from_date, "$year-$formattedMonth-$formattedDayOfMonth") == 1 || toDateClickListener.fragment.compareDate(POFragment.filter_selected_from_date, "$year-$formattedMonth-$formattedDayOfMonth") == 0) {
            Toast.makeText(toDateClickListener.fragment.view!!.context, "Invalid date", Toast.LENGTH_SHORT).show()
        } else {
            toDateClickListener.fragment.filter_datePickerBtn2.text = "$year-$formattedMonth-$formattedDayOfMonth"
            POFragment.filter_selected_to_date = "$year-$formattedMonth-$formattedDayOfMonth"
        }
    }
}
