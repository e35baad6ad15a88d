// Stand-in for com.bignerdranch.android:expandablerecyclerview 1.0.3, which is not served in the version the app uses:
// a RecyclerView adapter over parents that show or hide their children when clicked.
package com.bignerdranch.expandablerecyclerview.Adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bignerdranch.expandablerecyclerview.Model.ParentObject
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder

abstract class ExpandableRecyclerAdapter<PVH : ParentViewHolder, CVH : ChildViewHolder>(
    context: Context, parentItemList: List<ParentObject>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The rows as shown: every parent, each followed by its children while it is expanded. */
    private val items = ArrayList<Any>(parentItemList)
    private val expanded = HashSet<ParentObject>()

    abstract fun onCreateParentViewHolder(viewGroup: ViewGroup): PVH
    abstract fun onCreateChildViewHolder(viewGroup: ViewGroup): CVH
    abstract fun onBindParentViewHolder(parentViewHolder: PVH, position: Int, parentListItem: Any)
    abstract fun onBindChildViewHolder(childViewHolder: CVH, position: Int, childListItem: Any)

    /** Expands or collapses the parent at this row. */
    open fun onParentItemClickListener(position: Int) {
        val parent = items.getOrNull(position) as? ParentObject ?: return
        val children = parent.getChildObjectList().orEmpty()
        if (expanded.remove(parent)) {
            repeat(children.size) { items.removeAt(position + 1) }
            notifyItemRangeRemoved(position + 1, children.size)
        } else {
            expanded.add(parent)
            items.addAll(position + 1, children)
            notifyItemRangeInserted(position + 1, children.size)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position] is ParentObject) 0 else 1

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) onCreateParentViewHolder(viewGroup) else onCreateChildViewHolder(viewGroup)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Unlike the library, which also gives the parent holder its expanded state and makes the
        // adapter its click listener before this call, this stub only hands the row to the
        // subclass, so taps expand nothing by themselves.
        if (getItemViewType(position) == 0) onBindParentViewHolder(holder as PVH, position, items[position])
        else onBindChildViewHolder(holder as CVH, position, items[position])
    }
}
