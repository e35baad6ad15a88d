/*
 * Saves the nested list of every newly created child row in one companion field, so each init
 * overwrites it and only the latest row's list stays reachable.
 */
package com.zallelin.constructor.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder
import com.zallelin.constructor.R

/**
 * Child row (list_child) of MyAdapter's expandable status list; requestList is the last bound row's list.
 */
class TitleChildViewHolder(itemView: View) : ChildViewHolder(itemView) {
    init {
        requestList = itemView.findViewById(R.id.requestList)
    }

    companion object {
        var requestList: RecyclerView? = null
    }
}
