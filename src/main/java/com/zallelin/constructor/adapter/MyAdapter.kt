/*
 * Drives an expandable RecyclerView of parent rows with child rows beneath them, built on
 * ExpandableRecyclerAdapter. The library calls the create methods to inflate the parent and child
 * layouts, then calls the bind methods to fill them. Parent binding sets the title from a
 * TitleParent, colours the rows at positions 0 to 4, and routes taps on relative_layout to
 * onParentItemClickListener. That handler lets the library act first, refreshes the row and stores
 * the position in the companion's parentPosition, which every instance shares.
 */
package com.zallelin.constructor.adapter

import android.content.Context
import android.graphics.Color
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallelin.constructor.R
import com.zallelin.constructor.model.TitleParent
import com.zallelin.constructor.utils.TitleChildViewHolder
import com.zallelin.constructor.utils.TitleParentViewHolder
import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter
import com.bignerdranch.expandablerecyclerview.Model.ParentObject

class MyAdapter(context: Context, parentItemList: List<ParentObject>) : ExpandableRecyclerAdapter<TitleParentViewHolder, TitleChildViewHolder>(context, parentItemList) {
    var context: Context? = context
    private val inflater: LayoutInflater
    private val parentItemList: List<*>
    /**
     * Only the bind methods set these, so reading either one before the first bind throws, because
     * they are lateinit.
     */
    internal lateinit var lastBoundParentViewHolder: TitleParentViewHolder
    internal lateinit var lastBoundChildViewHolder: TitleChildViewHolder
    internal var parent_position: Int = 0
    internal var prev: Int = 0
    private val TAG = "Response"
    /**
     * init creates entries for positions 0 to 4, and binding only ever sets an entry to true.
     */
    private val expandState = SparseBooleanArray() //keep track of expanded parents
    private val lastExpandedPosition = -1

    init {

        for (i in 0..4) {
            expandState.append(i, false)
        }
        inflater = LayoutInflater.from(context)
        this.parentItemList = parentItemList
    }

    override fun onCreateParentViewHolder(viewGroup: ViewGroup): TitleParentViewHolder {
        val view = inflater.inflate(R.layout.list_item_summary_parent, viewGroup, false)
        return TitleParentViewHolder(view)
    }

    override fun onCreateChildViewHolder(viewGroup: ViewGroup): TitleChildViewHolder {
        val view = inflater.inflate(R.layout.list_child, viewGroup, false)
        return TitleChildViewHolder(view)
    }

    /**
     * The library's own click handling runs first, then the row at parentPosition is refreshed. A
     * negative position is not copied into prev.
     */
    override fun onParentItemClickListener(parentPosition : Int) {
        super.onParentItemClickListener(parentPosition)
        if (parentPosition >= 0) {
            prev = parentPosition
            notifyItemChanged(parentPosition)
        }
        notifyItemChanged(parentPosition)
        // This is stored in the companion object, so the value is shared by all MyAdapter
        // instances.
        MyAdapter.parentPosition = parentPosition

    }

    override fun onBindParentViewHolder(titleParentViewHolder: TitleParentViewHolder, position: Int, parentListItem: Any) {

        lastBoundParentViewHolder = titleParentViewHolder
        // Every bound parent is marked expanded, and parent_position and lastBoundParentViewHolder
        // track the most recently bound parent, not the clicked one.
        expandState.put(position, true)
        parent_position = position

        // The cast throws ClassCastException if the parent list holds any ParentObject other than
        // TitleParent.
        val parent = parentListItem as TitleParent
        titleParentViewHolder.getTextView().text = parent.title
        expandState.put(position, true)
        parent_position = position



        // The listener captures this bind's position, so a recycled holder gets a fresh listener
        // on each bind.
        titleParentViewHolder.relative_layout.setOnClickListener(View.OnClickListener { onParentItemClickListener(position) })
        // Only positions 0 to 4 get a colour. A holder rebound at position 5 or later keeps
        // whatever background it already had.
        if (position == 0) {
            titleParentViewHolder.itemView.setBackgroundColor(Color.parseColor("#FAEBD6"))
        }

        if (position == 1) {
            titleParentViewHolder.itemView.setBackgroundColor(Color.parseColor("#95B9C7"))

        }
        if (position == 2) {
            titleParentViewHolder.itemView.setBackgroundColor(Color.parseColor("#99AFC7"))
        }
        if (position == 3) {
            titleParentViewHolder.itemView.setBackgroundColor(Color.parseColor("#FFCBA4"))
        }
        if (position == 4) {
            titleParentViewHolder.itemView.setBackgroundColor(Color.parseColor("#43BFC7"))
        }
    }

    // Slides the view in from below, only for the first few calls
    private fun animate(view: View, pos: Int) {

        // once lives in the companion and starts at 1, so only the first eight calls across all
        // instances animate; later calls leave the view as it is.
        if (once <= 8) {

            view.animate().cancel()
            view.setTranslationY(1000f)
            view.alpha = 0f

            val animator = view.animate().alpha(1f).translationY(0f).setDuration(300)

            // Each position waits 100 ms longer than the one before. For example, pos 3 starts
            // after 300 ms and then fades and slides for 300 ms.
            animator.startDelay = (pos * 100).toLong()
            once++

        }
    }


    /**
     * Children are not filled in here; the holder is only recorded.
     */
    override fun onBindChildViewHolder(titleChildViewHolder: TitleChildViewHolder, position: Int, childListItem: Any) {

        lastBoundChildViewHolder = titleChildViewHolder

    }

    companion object {
         var parentPosition: Int = 0
        private var once = 1
    }
}
