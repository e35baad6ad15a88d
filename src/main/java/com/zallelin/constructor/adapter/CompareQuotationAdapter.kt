/*
 * Shows a list of vendor quotations as a RecyclerView of table-like rows, each with twenty text
 * cells that share one row background colour. onCreateViewHolder inflates a row and ViewHolder
 * looks up its cells once, then onBindViewHolder copies one CompareQuotationListModel into those
 * cells, turning null or empty values into blank text. A row with an attachment gets a "Click to
 * View" cell that opens the file, either in an external viewer or in the UserManual screen,
 * depending on ServiceGenerator.BASE_URL. Every position reports its own view type, so
 * RecyclerView never rebinds a holder to a different position.
 */
package com.zallelin.constructor.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.R
import com.zallelin.constructor.UserManual
import com.zallelin.constructor.model.CompareQuotationListModel
import com.zallelin.constructor.wevService.ServiceGenerator

/**
 * The activity is the context used to launch the attachment viewers. itemsList is read again on
 * every count and bind, so replacing it or changing its contents needs the usual RecyclerView
 * notify call before the rows update.
 */
class CompareQuotationAdapter (private val activity : Activity, var itemsList: ArrayList<CompareQuotationListModel>) : RecyclerView.Adapter<CompareQuotationAdapter.ViewHolder>() {
    /**
     * Receives row clicks forwarded by ViewHolder.onClick; while it is null, those clicks are
     * ignored.
     */
    private var mClickListener: ItemClickListener? = null
    /**
     * Holds the row view most recently inflated by onCreateViewHolder and is overwritten on each
     * call.
     */
    private var view: View? = null
    /**
     * Holds the most recently created holder, overwritten together with view.
     */
    private var viewHolder: CompareQuotationAdapter.ViewHolder? = null

    override fun getItemCount(): Int = itemsList.size

    /**
     * The layout is inflated with attachToRoot false, because RecyclerView adds the row to the
     * parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompareQuotationAdapter.ViewHolder {
        view = LayoutInflater.from(parent.context).inflate(R.layout.customrow_compare_quotation_list, parent, false)
        viewHolder = ViewHolder(view!!)
        return viewHolder!!
    }

     @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: CompareQuotationAdapter.ViewHolder, position: Int) {
        // When the list is empty, getItemCount returns 0 and no binding happens, so this check
        // only matters if the list shrinks without a notify call.
        if (itemsList.size > 0) {
            // Each item can carry its own colour string. For example, "#ffeecc" is parsed once per
            // cell into an ARGB int and painted on all twenty cells. A string that
            // Color.parseColor cannot read makes it throw IllegalArgumentException.
            val bgcolor = itemsList[position].bg_color
            if(bgcolor!=null && bgcolor.isNotEmpty()){
                holder.sno.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.date.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.vendor.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.uom.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.currency.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.qty.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.unitprice.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.price.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.discount.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.pbdiscount.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.warranty.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.leadtime.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.variation.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.subtotal.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.gst.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.grandtotal.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.delivery.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.deliveryprice.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.cmt.setBackgroundColor(Color.parseColor(bgcolor.toString()))
                holder.quotation.setBackgroundColor(Color.parseColor(bgcolor.toString()))

            }
            else{
                // A null or empty bg_color falls back to this fixed colour, so every row always
                // gets an explicit background.
                holder.sno.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.date.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.vendor.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.uom.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.currency.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.qty.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.unitprice.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.price.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.discount.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.pbdiscount.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.warranty.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.leadtime.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.variation.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.subtotal.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.gst.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.grandtotal.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.delivery.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.deliveryprice.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.cmt.setBackgroundColor(Color.parseColor("#adc2cc"))
                holder.quotation.setBackgroundColor(Color.parseColor("#adc2cc"))
            }
            // Null and empty values both become "", so the TextView never receives null and shows
            // a blank cell. The same pattern is repeated for every text field below.
            if (itemsList.get(position).q_no.isNullOrEmpty()) {
                holder.sno.text = ""
            } else {
                holder.sno.text = itemsList[position].q_no
            }
            if (itemsList.get(position).date.isNullOrEmpty()) {
                holder.date.text = ""
            } else {
                holder.date.text = itemsList[position].date
            }
            if (itemsList.get(position).vendor_name.isNullOrEmpty()) {
                holder.vendor.text = ""
            } else {
                holder.vendor.text = itemsList[position].vendor_name
            }
            if (itemsList.get(position).currency.isNullOrEmpty()) {
                holder.currency.text = ""
            } else {
                holder.currency.text = itemsList[position].currency
            }
            if (itemsList.get(position).uom.isNullOrEmpty()) {
                holder.uom.text = ""
            } else {
                holder.uom.text = itemsList[position].uom
            }
            if (itemsList.get(position).qty.isNullOrEmpty()) {
                holder.qty.text = ""
            } else {
                holder.qty.text = itemsList[position].qty
            }
            if (itemsList.get(position).unit_price.isNullOrEmpty()) {
                holder.unitprice.text = ""
            } else {
                holder.unitprice.text = itemsList[position].unit_price
            }
            if (itemsList.get(position).price.isNullOrEmpty()) {
                holder.price.text = ""
            } else {
                holder.price.text = itemsList[position].price
            }
            if (itemsList.get(position).discount.isNullOrEmpty()) {
                holder.discount.text = ""
            } else {
                holder.discount.text = itemsList[position].discount
            }
            if (itemsList.get(position).price_b_discount.isNullOrEmpty()) {
                holder.pbdiscount.text = ""
            } else {
                holder.pbdiscount.text = itemsList[position].price_b_discount
            }
            if (itemsList.get(position).warranty.isNullOrEmpty()) {
                holder.warranty.text = ""
            } else {
                holder.warranty.text = itemsList[position].warranty
            }
            if (itemsList.get(position).lead_time.isNullOrEmpty()) {
                holder.leadtime.text = ""
            } else {
                holder.leadtime.text = itemsList[position].lead_time
            }
            if (itemsList.get(position).variation.isNullOrEmpty()) {
                holder.variation.text = ""
            } else {
                holder.variation.text = itemsList[position].variation
            }
            if (itemsList.get(position).sub_total.isNullOrEmpty()) {
                holder.subtotal.text = ""
            } else {
                holder.subtotal.text = itemsList[position].sub_total
            }
            if (itemsList.get(position).gst.isNullOrEmpty()) {
                holder.gst.text = ""
            } else {
                holder.gst.text = itemsList[position].gst
            }
            if (itemsList.get(position).grand_total.isNullOrEmpty()) {
                holder.grandtotal.text = ""
            } else {
                holder.grandtotal.text = itemsList[position].grand_total
            }
            if (itemsList.get(position).delivery.isNullOrEmpty()) {
                holder.delivery.text = ""
            } else {
                holder.delivery.text = itemsList[position].delivery
            }
            if (itemsList.get(position).delivery_price.isNullOrEmpty()) {
                holder.deliveryprice.text = ""
            } else {
                holder.deliveryprice.text = itemsList[position].delivery_price
            }
            if (itemsList.get(position).comment.isNullOrEmpty()) {
                holder.cmt.text = ""
            } else {
                holder.cmt.text = itemsList[position].comment
            }
            // The attachment value is never shown as text. A row that has one gets a fixed label
            // and a click handler, and a row without one gets a blank cell.
            if (itemsList.get(position).attachment.isNullOrEmpty()) {
                holder.quotation.text = ""
            } else {
                holder.quotation.text = "Click to View"
                // The lambda captures the position passed to this bind. Since each position has
                // its own view type and therefore its own holder, that captured position stays
                // tied to this holder.
                holder.quotation.setOnClickListener(View.OnClickListener {
                    // Local servers open the attachment in a browser, others in the in-app viewer
                    if (ServiceGenerator.BASE_URL.contains("192.168.")) {
                        // The attachment path is appended to BASE_URL with nothing in between, so
                        // any slash that separates them must already be part of one of the two
                        // strings.
                        var attachment_url = ServiceGenerator.BASE_URL + itemsList[position].attachment
                        // ACTION_VIEW with the built URI lets the system choose an app that can
                        // open that address.
                        val browser = Intent(Intent.ACTION_VIEW, Uri.parse(attachment_url))
                        activity.startActivity(browser);
                    } else {
                        // The UserManual screen gets the raw attachment value under
                        // "attachment_url" and a "from" tag of "QuotationRecord". Renaming either
                        // extra key changes what the receiving screen reads.
                        val intent = Intent(activity, UserManual::class.java)
                        intent.putExtra("from", "QuotationRecord")
                        intent.putExtra("attachment_url", itemsList[position].attachment.toString())
                        activity.startActivity(intent)
                    }
                })
            }
        }
    }

    /**
     * Returning the position makes each row its own view type. RecyclerView only reuses a holder
     * for rows of the same type, so a holder is only ever rebound to the position it was created
     * for. The cost is one holder per position, with no sharing across rows.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * All twenty TextViews are looked up once, when the holder is built, so onBindViewHolder can
     * set them without searching the layout again. The holder also implements
     * View.OnClickListener, whose onClick passes clicks on to mClickListener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var sno: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_sno)
        var date: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_date)
        var vendor: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_vendor)
        var currency: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_currency)
        var uom: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_uom)
        var qty: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_qty)
        var unitprice: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_unitprice)
        var price: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_price)
        var discount: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_discount)
        var pbdiscount: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_pbdiscount)
        var warranty: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_warranty)
        var leadtime: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_leadtime)
        var variation: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_variation)
        var subtotal: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_subtotal)
        var gst: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_gst)
        var grandtotal: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_grandtotal)
        var delivery: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_delivery)
        var deliveryprice: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_deliveryprice)
        var cmt: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_comment)
        var quotation: TextView = itemView.findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_quotation)

        override fun onClick(v: View) {
            // The call passes the adapter's view field, not the clicked view v, together with
            // adapterPosition. adapterPosition is RecyclerView.NO_POSITION (-1) while the holder
            // is not bound to a current adapter position.
            if (mClickListener != null) mClickListener!!.onItemClick(view, adapterPosition)
        }
    }

    /**
     * Implementers receive a view and an adapter position for the clicked row. The view may be
     * null, because it comes from the nullable view field.
     */
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    companion object
}
