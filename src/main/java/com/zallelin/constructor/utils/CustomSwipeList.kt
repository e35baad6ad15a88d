/*
 * Extends ItemTouchHelper's swipe callback so that a left swipe exposes drawn buttons instead of
 * removing the row. While a row is dragged, onChildDraw asks the subclass once per position for
 * its buttons, caches them in buttonsBuffer and paints them into the gap; onSwiped then makes that
 * position's list the active buttons and records swipedPos. A touch listener on the RecyclerView
 * sends taps inside the open row to a GestureDetector, which hit-tests the rectangles the buttons
 * last drew, and closes the row on any other touch. Nothing happens until attachSwipe is called.
 */
package com.zallelin.constructor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe a row left to reveal the buttons a subclass puts under it; tapping a button calls its
 * listener with the row's adapter position. Tapping another row closes the swiped one.
 */
@SuppressLint("ClickableViewAccessibility")
abstract class CustomSwipeList(context: Context?, private val recyclerView: RecyclerView) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * 80 dp per button converted to pixels; both how far the row moves and the width of each drawn
     * slot scale with it.
     */
    private val buttonWidth = 80 * recyclerView.resources.displayMetrics.density
    private var buttons = ArrayList<UnderlayButton>()
    /**
     * Buttons per adapter position, built during drags; onSwiped clears it so the next drag builds
     * them again from the row's current state.
     */
    private val buttonsBuffer = HashMap<Int, ArrayList<UnderlayButton>>()
    /**
     * -1 means no row is open; recover and the touch listener both treat any negative value that
     * way.
     */
    private var swipedPos = -1

    /**
     * A null context falls back to the RecyclerView's own.
     */
    private val gestureDetector = GestureDetector(context ?: recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Stops at the first button whose last drawn rectangle contains the tap, so one tap
            // runs at most one listener; a miss runs none.
            buttons.firstOrNull { it.onClick(e.x, e.y) }
            return true
        }
    })

    init {
        // When a row is open, a touch inside its vertical band goes to the detector and any other
        // touch closes the row; with the row off screen no holder is found and nothing happens.
        recyclerView.setOnTouchListener { _, e ->
            val item = if (swipedPos < 0) null else recyclerView.findViewHolderForAdapterPosition(swipedPos)?.itemView
            if (item != null) {
                if (e.y > item.top && e.y < item.bottom) gestureDetector.onTouchEvent(e)
                else recover()
            }
            // Returning false leaves the touch to the RecyclerView, so scrolling and normal row
            // clicks still work.
            false
        }
    }

    /**
     * Called with an empty list to fill, at most once per position between swipes; the first
     * button added is drawn at the far right, because drawing starts at the row's right edge.
     */
    abstract fun instantiateUnderlayButton(viewHolder: RecyclerView.ViewHolder, underlayButtons: ArrayList<UnderlayButton>)

    /**
     * Must be called once after construction; until the helper is attached, no swipe reaches this
     * callback.
     */
    fun attachSwipe() {
        ItemTouchHelper(this).attachToRecyclerView(recyclerView)
    }

    /**
     * swipedPos is cleared before the notify, so the open row is forgotten before the adapter
     * rebinds and redraws it; with nothing open it does nothing.
     */
    private fun recover() {
        val pos = swipedPos
        swipedPos = -1
        if (pos >= 0) recyclerView.adapter?.notifyItemChanged(pos)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    /**
     * Swiping a different row first closes the old one. The buttons cached for this position
     * during the drag become the active ones, or an empty list when none were drawn.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val pos = viewHolder.adapterPosition
        if (swipedPos != pos) recover()
        swipedPos = pos
        buttons = buttonsBuffer[pos] ?: ArrayList()
        // Cleared here so that later drags of any row ask the subclass again.
        buttonsBuffer.clear()
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val pos = viewHolder.adapterPosition
        val itemView = viewHolder.itemView
        var translationX = dX
        // Only a leftward swipe of a row with a valid adapter position draws buttons; in any other
        // case the offset passes through unchanged.
        if (pos >= 0 && actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            val buffer = buttonsBuffer.getOrPut(pos) { ArrayList<UnderlayButton>().also { instantiateUnderlayButton(viewHolder, it) } }
            // The row only moves as far as its buttons are wide
            translationX = dX * buffer.size * buttonWidth / itemView.width
            var right = itemView.right.toFloat()
            // Example: three buttons at density 2 make buttonWidth 160; on a 960 px row a full
            // swipe dX of -960 becomes translationX -960 × 3 × 160 / 960 = -480, so each slot is
            // 160 px wide.
            val width = -translationX / buffer.size
            for (button in buffer) {
                // Each draw also stores the slot and position that the button's onClick later
                // checks against.
                button.onDraw(c, RectF(right - width, itemView.top.toFloat(), right, itemView.bottom.toFloat()), pos)
                right -= width
            }
        }
        // The scaled offset is passed on, so ItemTouchHelper moves the row only by the buttons'
        // total width.
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    fun interface UnderlayButtonClickListener {
        fun onClick(pos: Int)
    }

    /**
     * Paints a block of its color, then the image stretched to the slot or, without an image,
     * centered white text. Taps register only after a draw has set clickRegion, and they report
     * the position from the most recent draw.
     */
    class UnderlayButton(private val text: String, private val image: Drawable?, private val color: Int, private val listener: UnderlayButtonClickListener) {
        private var pos = 0
        private var clickRegion: RectF? = null

        fun onClick(x: Float, y: Float): Boolean {
            if (clickRegion?.contains(x, y) != true) return false
            listener.onClick(pos)
            return true
        }

        fun onDraw(c: Canvas, rect: RectF, pos: Int) {
            val paint = Paint()
            paint.color = color
            c.drawRect(rect, paint)
            if (image != null) {
                image.setBounds(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
                image.draw(c)
            } else {
                paint.color = Color.WHITE
                // Text is a quarter of the slot height, and the baseline moves down by a third of
                // that size to center the glyphs; a 160 px slot gets 40 px text with its baseline
                // about 13 px below center.
                paint.textSize = rect.height() / 4
                paint.textAlign = Paint.Align.CENTER
                c.drawText(text, rect.centerX(), rect.centerY() + paint.textSize / 3, paint)
            }
            clickRegion = rect
            this.pos = pos
        }
    }
}
