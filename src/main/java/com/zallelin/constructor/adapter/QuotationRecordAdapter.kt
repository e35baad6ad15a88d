/*
 * Shows quotation records as table rows in a RecyclerView: each CompareQuotationListModel in
 * itemsList becomes one inflated row, its text cells filled from the model's fields and its
 * background colored by position. onCreateViewHolder inflates the row, and the ViewHolder looks up
 * all cell views once. onBindViewHolder then colors and fills those cells and wires the details
 * button to open AddQuotation in edit mode for the row's group_id. The ItemClickListener interface
 * and mClickListener form a separate callback path through ViewHolder.onClick.
 */
package com.zallelin.constructor.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.AddQuotation
import com.zallelin.constructor.R
import com.zallelin.constructor.model.CompareQuotationListModel

/**
 * The activity is both the Intent context and the one that starts AddQuotation from a row's
 * details button. itemsList is read directly on every bind and count, so after it is changed or
 * replaced the adapter must be notified before RecyclerView shows the new rows.
 */
class QuotationRecordAdapter(
    private val activity: Activity,
    var itemsList: ArrayList<CompareQuotationListModel>
) : RecyclerView.Adapter<QuotationRecordAdapter.ViewHolder>() {
    /**
     * Stays null unless it is set from elsewhere; ViewHolder.onClick checks it for null before
     * calling onItemClick.
     */
    private var mClickListener: ItemClickListener? = null
    /**
     * Overwritten on each onCreateViewHolder call, so it refers to the most recently inflated row
     * rather than to any particular holder; onClick passes this view to the listener.
     */
    private var view: View? = null
    private var viewHolder: ViewHolder? = null
    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so that the layout params from the xml apply.
        view = LayoutInflater.from(parent.context).inflate(
            R.layout.customrow_quotation_record, parent, false)
        viewHolder = ViewHolder(view!!)
        return viewHolder!!
    }

    // binds the data to the view and textview in each row
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (itemsList.size > 0) {
            //Table Row Background color changing
            if (position % 2 == 0) {
                holder.sno.setBackgroundColor(Color.parseColor("#d6eaf8"))
                holder.date.setBackgroundColor(Color.parseColor("#d6eaf8"))
                holder.vendor.setBackgroundColor(Color.parseColor("#d6eaf8"))
                holder.uom.setBackgroundColor(Color.parseColor("#d6eaf8"))
                holder.currency.setBackgroundColor(Color.parseColor("#d6eaf8"))
                holder.qty.setBackgroundColor(Color.parseColor("#d6eaf8"))
                holder.price.setBackgroundColor(Color.parseColor("#d6eaf8"))
                holder.company.setBackgroundColor(Color.parseColor("#d6eaf8"))
                holder.item.setBackgroundColor(Color.parseColor("#d6eaf8"))
                holder.actual_item.setBackgroundColor(Color.parseColor("#d6eaf8"))
                holder.subtotal.setBackgroundColor(Color.parseColor("#d6eaf8"))
                holder.grandtotal.setBackgroundColor(Color.parseColor("#d6eaf8"))
                holder.project.setBackgroundColor(Color.parseColor("#d6eaf8"))
                holder.details_layout.setBackgroundColor(Color.parseColor("#d6eaf8"))
            } else {
                holder.sno.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.date.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.vendor.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.uom.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.currency.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.qty.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.price.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.company.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.item.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.actual_item.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.subtotal.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.grandtotal.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.project.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.details_layout.setBackgroundColor(Color.parseColor("#adc2cc"))
            }
            // The quotation number is assigned as it is; each of the other fields is checked with
            // isNullOrEmpty, and both a null and an empty value show as an empty string.
            holder.sno.text = itemsList[position].q_no
            val date = itemsList[position].date
            if (date.isNullOrEmpty()) {
                holder.date.text = ""
            } else {
                holder.date.text = itemsList[position].date
            }
            val vendor_name = itemsList[position].vendor_name
            if (vendor_name.isNullOrEmpty()) {
                holder.vendor.text = ""
            } else {
                holder.vendor.text = itemsList[position].vendor_name
            }
            val currency = itemsList[position].currency
            if (currency.isNullOrEmpty()) {
                holder.currency.text = ""
            } else {
                holder.currency.text = itemsList[position].currency
            }
            val uom = itemsList[position].uom
            if (uom.isNullOrEmpty()) {
                holder.uom.text = ""
            } else {
                holder.uom.text = itemsList[position].uom
            }
            val qty = itemsList[position].qty
            if (qty.isNullOrEmpty()) {
                holder.qty.text = ""
            } else {
                holder.qty.text = itemsList[position].qty
            }
            val item_name = itemsList[position].item_name
            if (item_name.isNullOrEmpty()) {
                holder.item.text = ""
            } else {
                holder.item.text = itemsList[position].item_name
            }
            val actual_item_name = itemsList[position].actual_item_name
            if (actual_item_name.isNullOrEmpty()) {
                holder.actual_item.text = ""
            } else {
                holder.actual_item.text = itemsList[position].actual_item_name
            }
            val company_name = itemsList[position].company_name
            if (company_name.isNullOrEmpty()) {
                holder.company.text = ""
            } else {
                holder.company.text = itemsList[position].company_name
            }
            val project = itemsList[position].project
            if (project.isNullOrEmpty()) {
                holder.project.text = ""
            } else {
                holder.project.text = itemsList[position].project
            }
            val price = itemsList[position].price
            if (price.isNullOrEmpty()) {
                holder.price.text = ""
            } else {
                holder.price.text = itemsList[position].price
            }
            val sub_total = itemsList[position].sub_total
            if (sub_total.isNullOrEmpty()) {
                holder.subtotal.text = ""
            } else {
                holder.subtotal.text = itemsList[position].sub_total
            }
            val grand_total = itemsList[position].grand_total
            if (grand_total.isNullOrEmpty()) {
                holder.grandtotal.text = ""
            } else {
                holder.grandtotal.text = itemsList[position].grand_total
            }
            // The lambda captures the position passed to this bind, so the group_id sent is that
            // of the item at that position when the row was bound; AddQuotation receives "from"
            // set to "edit" and the group_id as a string.
            holder.details.setOnClickListener {
                val intent = Intent(activity, AddQuotation::class.java)
                intent.putExtra("from", "edit")
                intent.putExtra("group_id", itemsList[position].group_id.toString())
                activity.startActivity(intent)
            }
        }
    }

    // total number of rows
    override fun getItemCount(): Int {
        // RecyclerView only binds positions below this count, so an empty list shows no rows.
        return itemsList.size
    }

    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * Each cell reference is looked up once in init and reused on every bind, so findViewById
         * is not called per bind.
         */
        var sno: TextView
        var date: TextView
        var item: TextView
        var actual_item: TextView
        var company: TextView
        var project: TextView
        var vendor: TextView
        var currency: TextView
        var uom: TextView
        var qty: TextView
        var price: TextView
        var subtotal: TextView
        var grandtotal: TextView
        var details: Button
        var details_layout: RelativeLayout

        init {
            sno = itemView.findViewById(R.id.quotation_record_textview_sno)
            date = itemView.findViewById(R.id.quotation_record_textview_date)
            item = itemView.findViewById(R.id.quotation_record_textview_item)
            actual_item = itemView.findViewById(R.id.quotation_record_textview_actual_item)
            company = itemView.findViewById(R.id.quotation_record_textview_company)
            project = itemView.findViewById(R.id.quotation_record_textview_project)
            vendor = itemView.findViewById(R.id.quotation_record_textview_vendor)
            currency = itemView.findViewById(R.id.quotation_record_textview_currency)
            uom = itemView.findViewById(R.id.quotation_record_textview_uom)
            qty = itemView.findViewById(R.id.quotation_record_textview_qty)
            price = itemView.findViewById(R.id.quotation_record_textview_price)
            subtotal = itemView.findViewById(R.id.quotation_record_textview_subtotal)
            grandtotal = itemView.findViewById(R.id.quotation_record_textview_grandtotal)
            details = itemView.findViewById(R.id.quotation_record_btn_details)
            details_layout = itemView.findViewById(R.id.quotation_record_layout_details)
        }

        /**
         * Forwards to mClickListener with this holder's adapter position; the view passed is the
         * adapter's last-inflated view field, not the v argument.
         */
        override fun onClick(v: View) {
            if (mClickListener != null) mClickListener!!.onItemClick(
                view,
                adapterPosition
            )
        }
    }

    /**
     * Returning the position makes each position its own view type, so a holder created for one
     * position is only reused for that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    // allows clicks events to be caught
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    companion object
}
