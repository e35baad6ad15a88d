/*
 * Both animations last 300 ms and move the view by its measured height, so a view not yet laid
 * out, with height 0, just appears or disappears without sliding.
 */
package com.zallelin.constructor.utils

import android.view.View

/**
 * slideDown shows a view sliding in from above; slideUp slides it back up and hides it (GONE).
 */
object ViewAnimatorSlideUpDown {

    fun slideDown(view: View) {
        view.visibility = View.VISIBLE
        view.translationY = -view.height.toFloat()
        view.animate().translationY(0f).setDuration(300)
    }

    fun slideUp(view: View) {
        view.animate().translationY(-view.height.toFloat()).setDuration(300).withEndAction {
            view.visibility = View.GONE
            view.translationY = 0f
        }
    }
}
