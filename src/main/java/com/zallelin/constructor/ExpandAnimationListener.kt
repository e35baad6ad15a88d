/*
 * Drives a height animation. Each animator frame reads the animated Int and writes it as
 * expandLayout's height, then reapplies the layout params so the new height is laid out.
 */
package com.zallelin.constructor

import android.animation.ValueAnimator
import android.view.ViewGroup

internal class ExpandAnimationListener(private val activity: ChatActivity) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val value =
            valueAnimator.getAnimatedValue() as Int
        val layoutParams: ViewGroup.LayoutParams =
            activity.expandLayout.getLayoutParams()
        layoutParams.height = value
        activity.expandLayout.setLayoutParams(layoutParams)
    }
}
