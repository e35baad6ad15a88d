/*
 * Zooms by setting the whole view's scaleX and scaleY, not the drawable's, from a running pinch
 * factor. Every touch is consumed, so the parent gets no click or scroll while the user touches
 * the image.
 */
package com.zallelin.constructor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that zooms with a pinch (scale kept within 0.1 to 10).
 */
class ZoomableImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var scaleFactor = 1.0f

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Multiplies the running factor by this step's change and clamps it; at 2.0, a 6×
            // pinch would give 12, which is held at 10.
            scaleFactor = (scaleFactor * detector.scaleFactor).coerceIn(0.1f, 10.0f)
            scaleX = scaleFactor
            scaleY = scaleFactor
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Measured in the parent's coordinates, so the view's own scale doesn't feed back into the gesture
        val parentEvent = MotionEvent.obtain(event)
        // matrix maps the view's own coordinates out to its parent's, which undoes the current
        // scale.
        parentEvent.transform(matrix)
        detector.onTouchEvent(parentEvent)
        // Only the copy goes back to the pool; the original event stays with the caller.
        parentEvent.recycle()
        // Returning true keeps the rest of the gesture's events coming here.
        return true
    }
}
