/*
 * Writes the spinner choice into FilterFragment's shared created-by filter id, and the first
 * position clears that filter.
 */
package com.zallelin.constructor.fragment

import android.view.View
import android.widget.AdapterView

class CreatedBySpinnerItemSelectedListener : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

        if (position == 0) {
            FilterFragment.my_created_by_id = ""
        } else {
            // Position 0 is an entry that is not in createdbyuser_list, so position n maps to
            // index n - 1; for example, position 3 reads createdbyuser_list[2].
            FilterFragment.my_created_by_id = FilterFragment.createdbyuser_list[position - 1].employee_Id.toString() + ""
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
