/*
 * Records the spinner's chosen date type by writing a string code into POFragment's shared
 * filter_my_date_option, which other code can read later.
 */
package com.zallelin.constructor.fragment

import android.view.View
import android.widget.AdapterView

class POFragmentDateTypeSpinnerListener : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Positions 0 to 3 map to "1" to "4"; any other position leaves the earlier value
        // unchanged.
        if (position == 0) {
            POFragment.filter_my_date_option = "1"
        } else if (position == 1) {
            POFragment.filter_my_date_option = "2"
        } else if (position == 2) {
            POFragment.filter_my_date_option = "3"
        } else if (position == 3) {
            POFragment.filter_my_date_option = "4"
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
