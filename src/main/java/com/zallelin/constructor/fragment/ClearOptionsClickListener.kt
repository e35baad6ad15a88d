/*
 * Clears the date option and project id filters held in FilterFragment's shared static fields,
 * then slides the filter options layout up, which requires filterOptionLayout1 to be set.
 */
package com.zallelin.constructor.fragment

import android.view.View

import com.zallelin.constructor.utils.ViewAnimatorSlideUpDown

object ClearOptionsClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

        FilterFragment.my_date_option = ""
        FilterFragment.my_project_id = ""
        ViewAnimatorSlideUpDown.slideUp(FilterFragment.filterOptionLayout1!!)
    }
}
