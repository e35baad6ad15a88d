/*
 * Writes the selected project's id into FilterFragment's shared project filter, and the first
 * position clears it.
 */
package com.zallelin.constructor.fragment

import android.view.View
import android.widget.AdapterView

class ProjectItemSelectedListener : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

        if (position == 0) {
            FilterFragment.my_project_id = ""
        } else {
            // The first spinner entry is not in list_project, so position n reads list_project[n -
            // 1]; for example, position 1 reads index 0.
            FilterFragment.my_project_id = FilterFragment.list_project[position - 1].projectId.toString() + ""
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
