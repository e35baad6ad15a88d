/*
 * Expands or collapses a hidden layout with a height animation. Opening makes it visible, measures
 * its full height and animates up from 0. Closing animates the current height down to 0 and hides
 * the layout only when the animation ends.
 */
package com.zallelin.constructor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

/**
 * Opens or closes ChatActivity.expandLayout from expandText, animating its height through
 * ExpandAnimationListener.
 */
internal class ExpandTextClickListener(private val activity: ChatActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val layout = activity.expandLayout
        val animator: ValueAnimator
        if (layout.visibility == View.GONE) {
            layout.visibility = View.VISIBLE
            // Width is fixed to the clicked view's width and height is left unbounded, so
            // measuredHeight is the full content height before the layout is drawn.
            layout.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            animator = ValueAnimator.ofInt(0, layout.measuredHeight)
        } else {
            animator = ValueAnimator.ofInt(layout.height, 0)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    layout.visibility = View.GONE
                }
            })
        }
        animator.addUpdateListener(ExpandAnimationListener(activity))
        animator.start()
    }
}
