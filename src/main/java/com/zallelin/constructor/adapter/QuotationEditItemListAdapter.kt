/*
 * Shows quotation line items in a RecyclerView, one row per entry of mList. onCreateViewHolder
 * inflates the quotation row layout and wraps it in a ViewHolder that looks up its views once.
 * onBindViewHolder then copies the string fields of the item at that position into those views.
 * Row clicks go to an optional ItemClickListener along with the row's adapter position.
 */
package com.zallelin.constructor.adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.R
import com.zallelin.constructor.model.itemsList

import java.util.ArrayList

/**
 * The adapter reads mList directly, so after the list is changed a notify call is needed before
 * the rows update.
 */
class QuotationEditItemListAdapter(var context:Context, var mList:ArrayList<itemsList>) : RecyclerView.Adapter<QuotationEditItemListAdapter.ViewHolder>() {
    private var mClickListener: ItemClickListener? = null
    private var view: View? = null
    internal var ed: SharedPreferences.Editor? = null
    private var viewHolder: ViewHolder? = null

    override fun onCreateViewHolder(parent:ViewGroup, viewType: Int):ViewHolder {
        // Passing parent with attachToRoot false applies the parent's layout params, while
        // RecyclerView attaches the row itself.
        view = LayoutInflater.from(parent.context).inflate(R.layout.customrow_quotation_creation,parent,false)
        viewHolder = ViewHolder(view!!)
        return viewHolder!!
        }

    override fun onBindViewHolder(holder:ViewHolder, position:Int) {

        // The icon is hidden on every bind, so a reused holder never keeps a visible icon.
        holder.hide_icon.visibility = View.GONE
        holder.uom_txtview.text = mList[position].uom
        holder.qty_txtview.text = mList[position].quantity
        holder.variation_txtview.text = mList[position].variation
        holder.leadtime_txtview.text = mList[position].lead_time
        holder.price_before_disct_txtview.text = mList[position].price_b_discount
        holder.discount_txtview.text = mList[position].discount
        holder.price_before_gst_txtview.text = mList[position].price_from_get_quotation_data
        holder.warranty_txtview.text = mList[position].warranty
    }

    /**
     * The count bounds the positions passed to onBindViewHolder, so an empty list shows no rows.
     */
    override fun getItemCount():Int {
        return mList.size
    }

    // Each position gets its own view type
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Each cast throws an exception if an id is missing from the layout or names a different
         * view type.
         */
        var whole_card_view= itemView.findViewById(R.id.cstmrow_quotcrt_whole_card_view) as LinearLayout
        var uom_txtview= itemView.findViewById(R.id.cstmrow_quotcrt_uom_txtview) as TextView
        var qty_txtview= itemView.findViewById(R.id.cstmrow_quotcrt_qty_txtview) as TextView
        var variation_txtview= itemView.findViewById(R.id.cstmrow_quotcrt_variation_txtview) as TextView
        var leadtime_txtview= itemView.findViewById(R.id.cstmrow_quotcrt_leadtime_txtview) as TextView
        var price_before_disct_txtview= itemView.findViewById(R.id.cstmrow_quotcrt_price_before_discount_txtview) as TextView
        var discount_txtview= itemView.findViewById(R.id.cstmrow_quotcrt_discount_txtview) as TextView
        var price_before_gst_txtview= itemView.findViewById(R.id.cstmrow_quotcrt_price_before_gst_txtview) as TextView
        var warranty_txtview= itemView.findViewById(R.id.cstmrow_quotcrt_warranty_txtview) as TextView
        var hide_icon = itemView.findViewById(R.id.cstmrow_quotcrt_direction_imgview) as ImageView
        var isShow = true

        override fun onClick(v : View) {
            // adapterPosition is RecyclerView.NO_POSITION, which is -1, when the holder is no
            // longer bound, and it is passed on unchanged.
            if (mClickListener != null)  mClickListener!!.onItemClick(view, adapterPosition)
        }
    }

    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
