/*
 * Handles the date chosen in the dialog that DateButton2ClickListener opens. It builds the same
 * padded yyyy-MM-dd string as Date1SetListener. The fragment's dateType then decides whether that
 * date is checked against datePickerBtn1 before it becomes the shared current date in Constant and
 * the text of datePickerBtn2.
 */
package com.zallelin.constructor.fragment

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.Toast

import com.zallelin.constructor.constant.Constant

internal class Date2SetListener(private val clickListener: DateButton2ClickListener) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {

        var mm: String = ""
        var dd: String = ""
        // Converts the zero-based DatePicker month to one-based, so 0 becomes 1.
        val new_month = month + 1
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

        // When dateType is 2, the date is taken without any comparison. When it is 3, the date is
        // compared first. For any other dateType nothing happens: the text is not changed and no
        // toast is shown.
        if (clickListener.fragment.dateType == 2) {
            // Storing the date here makes the next dialog open on it, and currentMonth stays
            // one-based.
            Constant.currentMonth = new_month
            Constant.currentYear = year
            Constant.currentDay = day
            clickListener.fragment.datePickerBtn2.setText(year.toString() + "-" + mm + "-" + dd)
        } else if (clickListener.fragment.dateType == 3) {
            // The arguments here are in the opposite order from Date1SetListener. compareDate(new
            // date, end date) returning 1 or 0 rejects the pick.
            if (clickListener.fragment.compareDate(value_new_date, clickListener.fragment.datePickerBtn1.getText().toString()) == 1 || clickListener.fragment.compareDate(value_new_date, clickListener.fragment.datePickerBtn1.getText().toString()) == 0) {
                Toast.makeText(clickListener.fragment.view1!!.context, "Invalid date", Toast.LENGTH_SHORT).show()
            } else {
                Constant.currentMonth = new_month
                Constant.currentYear = year
                Constant.currentDay = day
                clickListener.fragment.datePickerBtn2.setText(year.toString() + "-" + mm + "-" + dd)
            }
        }
    }
}
