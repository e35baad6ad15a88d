/*
 * A RecyclerView adapter whose count is always 0, so RecyclerView asks it for no rows and
 * onBindViewHolder is never reached. When a holder is made, it inflates activity_customrow_list
 * and only forwards clicks to an optional listener.
 */
package com.zallelin.constructor.adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.R
import com.zallelin.constructor.utils.SharedPreference

/**
 * Any Context works here; it is only used to build sp.
 */
class pendingAdapter(private val activity: Context) : RecyclerView.Adapter<pendingAdapter.ViewHolder>() {
    internal var sp: SharedPreference = SharedPreference(   activity)

    internal var ed: SharedPreferences.Editor? = null
    private var mClickListener: pendingAdapter.ItemClickListener? = null
    private var viewHolder: pendingAdapter.ViewHolder? = null

    internal var UserAccountID: String? = null
    private var view: View? = null

    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): pendingAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.activity_customrow_list, parent, false)
        this.view = v
        val viewHolder = ViewHolder(v)
        this.viewHolder = viewHolder
        return viewHolder
    }

    /**
     * Nothing is bound because the row layout's views are not looked up in the holder.
     */
    override fun onBindViewHolder(holder: pendingAdapter.ViewHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        // A fixed 0 means the attached RecyclerView stays empty.
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        // Each position would get its own view type, so holders would not be shared across
        // positions.
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(v: View) {
            // The listener gets the last inflated row and the holder's position, or -1 when
            // unbound; nothing happens if no listener is set.
            mClickListener?.onItemClick(this@pendingAdapter.view, this.adapterPosition)
        }

    }


}
