/*
 * Pinch-zooms requestForm.imageView1 by applying a clamped running scale to both axes.
 */
package com.zallelin.constructor

import android.view.ScaleGestureDetector
import kotlin.math.max
import kotlin.math.min

class ScaleListener: ScaleGestureDetector.SimpleOnScaleGestureListener() {
    var mScaleFactor = 1.0f

    override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
        // For example, 8.0 times a step of 1.5 gives 12.0, which is clamped to 10.0. The field
        // keeps its value across gestures.
        mScaleFactor *= scaleGestureDetector.scaleFactor
        // Don't let the object get too small or too large.
        mScaleFactor = max(0.1f, min(mScaleFactor, 10.0f))
        requestForm.imageView1!!.scaleX = mScaleFactor
        requestForm.imageView1!!.scaleY = mScaleFactor
        return true
    }
}
