package com.zallelin.constructor

import android.view.ScaleGestureDetector

// on below line we are extending our class with
// scale gesture
class FullImageScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    // on below line creating float variable.
    var mScaleFactor = 1.0f
    // called on each scale gesture.
    override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
        // on below line we are multiplying by the scale factor from scale gesture.
        mScaleFactor *= scaleGestureDetector.scaleFactor
        // on below line we are clamping to min and max scale.
        mScaleFactor = Math.max(
            0.1f,
            Math.min(mScaleFactor, 10.0f)
        )
        // on below line we are scaling our image view on x and y axis.
        ChatActivity.imageView1!!.scaleX = mScaleFactor
        // The factor builds up across gestures and is clamped to 0.1 to 10. For example, 8 × 1.5 =
        // 12 is stored as 10, and both axes get the same value.
        ChatActivity.imageView1!!.scaleY = mScaleFactor
        // on below line we are returning true.
        return true
    }
}
