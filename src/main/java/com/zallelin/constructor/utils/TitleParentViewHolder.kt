/*
 * Looks up a parent row's title text and its layout once, at construction, so binding code reuses
 * them instead of searching on each bind; the text view is reached through getTextView.
 */
package com.zallelin.constructor.utils

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder
import com.zallelin.constructor.R

/**
 * Parent row (list_item_summary_parent) of MyAdapter's expandable status list.
 */
class TitleParentViewHolder(itemView: View) : ParentViewHolder(itemView) {
    private val textView: TextView = itemView.findViewById(R.id.parent_textView)
    val relative_layout: RelativeLayout = itemView.findViewById(R.id.relativeListLayout)

    fun getTextView(): TextView = textView
}
