/*
 * Shows a list of POitemModel lines in RecyclerView rows inflated from customrow_po_itemlist, one
 * TextView per column. The constructor stores the list and context. onCreateViewHolder inflates a
 * row, and ViewHolder looks up its TextViews once. onBindViewHolder then copies the model at that
 * position into them. Empty or null descriptions and line amount are shown as "/" so those cells
 * never appear blank.
 */
package com.zallelin.constructor.adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.R
import com.zallelin.constructor.model.POitemModel

import java.util.ArrayList

class POitemListAdapter(context: Context,mList:ArrayList<POitemModel>) :
    RecyclerView.Adapter<POitemListAdapter.ViewHolder>() {
    /**
     * Holds the rows shown. The constructor list replaces it in init, so getItemCount and
     * onBindViewHolder read the caller's list directly, and edits to it appear only after the
     * adapter is notified.
     */
    var mList = ArrayList<POitemModel>()
    lateinit var context: Context
    private var view: View? = null
    internal var ed: SharedPreferences.Editor? = null
    private var viewHolder: ViewHolder? = null
    private var mClickListener: ItemClickListener? = null

    init {
        this.mList = mList
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view =
            LayoutInflater.from(parent.context).inflate(R.layout.customrow_po_itemlist, parent, false)
        viewHolder = ViewHolder(view!!)
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Item number, unit of measure, quantity, unit cost and discount are set as given. Note
        // that unit_cost fills the unit price field and unit_price fills the line amount field.
        holder.item_txtView.setText(mList.get(position).item_no)
        // Both description lines and the line amount fall back to "/" when null or empty; for
        // example, an item_description of "" is shown as "/".
        if (mList.get(position).item_description.isNullOrEmpty()) {
            holder.description_txtView.setText("/")
        }else{
            holder.description_txtView.setText(mList.get(position).item_description)
        }
        if (mList.get(position).item_description2.isNullOrEmpty()) {
            holder.description2_txtView.setText("/")
        }else{
            holder.description2_txtView.setText(mList.get(position).item_description2)
        }
        holder.uom_txtView.setText(mList.get(position).uom)
        holder.qty_txtView.setText(mList.get(position).qty)
        holder.unit_price_txtView.setText(mList.get(position).unit_cost)
        holder.discount_txtView.setText(mList.get(position).discount_value)
        if (mList.get(position).unit_price.isNullOrEmpty()) {
            holder.lineamount_txtView.setText("/")
        }else{
            holder.lineamount_txtView.setText(mList.get(position).unit_price)
        }

    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position instead of rebinding another position's holder.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Finds each column's view by id once per row, so binding does no lookups.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var whole_card_view: RelativeLayout = view.findViewById(R.id.poitemlist_whole_row_view)
        var item_txtView: TextView = view.findViewById(R.id.poitemlist_txtview_item)
        var description_txtView: TextView = view.findViewById(R.id.poitemlist_txtview_description)
        var description2_txtView: TextView = view.findViewById(R.id.poitemlist_txtview_description2)
        var uom_txtView: TextView = view.findViewById(R.id.poitemlist_txtview_uom)
        var qty_txtView: TextView = view.findViewById(R.id.poitemlist_txtview_qty)
        var unit_price_txtView: TextView = view.findViewById(R.id.poitemlist_txtview_unitprice)
        var discount_txtView: TextView = view.findViewById(R.id.poitemlist_txtview_line_discount_value)
        var lineamount_txtView: TextView = view.findViewById(R.id.poitemlist_txtview_line_amount)
        var isShow = true

        /**
         * Forwards to mClickListener only when one is set, passing the adapter position at the
         * time of the click.
         */
        override fun onClick(v: View) {
            if (mClickListener != null) {
                mClickListener!!.onItemClick(this@POitemListAdapter.view, getAdapterPosition())
            }
        }
    }
    /**
     * Callback that receives a row view and its adapter position.
     */
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
