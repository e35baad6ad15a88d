// Stand-in for com.bignerdranch.android:expandablerecyclerview 1.0.3, which is not served in the version the app uses.
package com.bignerdranch.expandablerecyclerview.ViewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Unlike the library's ParentViewHolder, this one handles no clicks and keeps no expanded state.
 */
open class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
