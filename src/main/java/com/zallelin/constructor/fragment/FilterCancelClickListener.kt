/*
 * A single shared click handler that slides the filter option panel, held in FilterFragment's
 * static field, back up.
 */
package com.zallelin.constructor.fragment

import android.view.View

import com.zallelin.constructor.utils.ViewAnimatorSlideUpDown

object FilterCancelClickListener : View.OnClickListener {
    override fun onClick(view: View?) {

        // Throws if filterOptionLayout1 is still null when this is clicked.
        ViewAnimatorSlideUpDown.slideUp(FilterFragment.filterOptionLayout1!!)
    }
}
