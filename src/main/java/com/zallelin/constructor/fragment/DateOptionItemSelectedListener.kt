/*
 * Translates the spinner position into FilterFragment's shared date option code as a string.
 */
package com.zallelin.constructor.fragment

import android.view.View
import android.widget.AdapterView

class DateOptionItemSelectedListener : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

        // Positions 0 to 3 become "1" to "4"; any higher position leaves the previous option
        // unchanged.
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
