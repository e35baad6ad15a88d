/*
 * Maps the selected spinner position to FilterFragment's shared date option string, the same field
 * that DateOptionItemSelectedListener writes.
 */
package com.zallelin.constructor.fragment

import android.view.View
import android.widget.AdapterView

class DateTypeItemSelectedListener : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

        // Position n for n from 0 to 3 stores n + 1 as text, while other positions keep the
        // earlier value.
        if (position == 0) {
            FilterFragment.my_date_option = "1"
        } else if (position == 1) {
            FilterFragment.my_date_option = "2"
        } else if (position == 2) {
            FilterFragment.my_date_option = "3"
        } else if (position == 3) {
            FilterFragment.my_date_option = "4"
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
