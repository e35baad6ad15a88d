/*
 * Shows each itemsList entry as a customrow_itemlist3 row with name, quantity, price and comment
 * texts, each after ": ", and makes the whole row a tap target. Tapping starts requestForm from
 * the passed activity with "From" set to "Edit" and "Details" set to the entry's requestId as
 * text. Binding reads only itemsList and shares no state with other adapters.
 */
package com.zallelin.constructor.adapter

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.R
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.requestForm
import com.zallelin.constructor.utils.SharedPreference

import java.util.ArrayList

/**
 * activity both builds sp and launches requestForm; itemsList is used by reference.
 */
class itemsAdapter3 (private val activity: Activity, var itemsList: ArrayList<itemsList>) : RecyclerView.Adapter<itemsAdapter3.ViewHolder>() {

    internal var sp: SharedPreference = SharedPreference(   activity)

    internal var ed: SharedPreferences.Editor? = null

    private var viewHolder: ViewHolder? = null
    private var mClickListener: ItemClickListener? = null
    private var view: View? = null

    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.customrow_itemlist3, parent, false)
        this.view = v
        val viewHolder = ViewHolder(v)
        this.viewHolder = viewHolder
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An empty list has no rows to bind, so this test is always true when onBindViewHolder
        // runs.
        if (itemsList.size>0){
            if (itemsList.get(position).itemName.isNullOrEmpty()) {
                holder.nameTxtview.text = ": "
            }   else {
                holder.nameTxtview.text = ": ${itemsList.get(position).itemName}"
            }

            if (itemsList.get(position).quantity.isNullOrEmpty()) {
                holder.qtyTxtview.text = ": "
            } else {
                holder.qtyTxtview.text = ": ${itemsList.get(position).quantity}"
            }


            // The amount text is the price, and null or "" gives just ": ".
            if (itemsList.get(position).price.isNullOrEmpty()) {
                holder.amountTxtview.text = ": "
            }   else {
                holder.amountTxtview.text = ": ${itemsList.get(position).price}"
            }

            if (itemsList.get(position).comment.isNullOrEmpty()) {
                holder.cmteTxtview.text = ": "
            }   else {
                holder.cmteTxtview.text = ": ${itemsList.get(position).comment}"
            }

            // The listener is set again on each bind, so a reused row opens the request of the
            // item it last showed.
            holder.wholeView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(activity, requestForm::class.java)
                    intent.putExtra("From","Edit")
                    // toString turns a null requestId into "null"; requestForm gets text either
                    // way.
                    intent.putExtra("Details",itemsList.get(position).requestId.toString())
                    activity.startActivity(intent)
                }
            })
        }


    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    override fun getItemViewType(position: Int): Int {
        // One view type per position keeps holders from moving between positions.
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * The casts throw if customrow_itemlist3 lacks these ids or they are of other types.
         */
        var wholeView = itemView.findViewById(R.id.itemlist3_whole_view) as RelativeLayout
        var nameTxtview = itemView.findViewById(R.id.itemlist3_name_txtview) as TextView
        var qtyTxtview = itemView.findViewById(R.id.itemlist3_qty_txtview) as TextView
        var amountTxtview = itemView.findViewById(R.id.itemlist3_amount_txtview) as TextView
        var cmteTxtview = itemView.findViewById(R.id.itemlist3_cmt_txtview) as TextView


        override fun onClick(v: View) {
            // Forwards the last inflated row and the holder's current position, or -1 when
            // unbound.
            mClickListener?.onItemClick(this@itemsAdapter3.view, this.adapterPosition)
        }

    }

    companion object
}
