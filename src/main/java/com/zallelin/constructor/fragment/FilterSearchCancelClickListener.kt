/*
 * Shared click handler for the search cancel control; it slides FilterFragment's stored filter
 * option panel up.
 */
package com.zallelin.constructor.fragment

import android.view.View

import com.zallelin.constructor.utils.ViewAnimatorSlideUpDown

object FilterSearchCancelClickListener : View.OnClickListener {
    override fun onClick(view: View?) {

        // Same action as FilterCancelClickListener; throws if filterOptionLayout1 is null.
        ViewAnimatorSlideUpDown.slideUp(FilterFragment.filterOptionLayout1!!)
    }
}
