/*
 * Shows purchase order summaries from POListModel in cards inflated from customrow_po_list, and
 * opens POForm in view mode when a card is tapped. The from string, given once in the constructor,
 * decides whether every status gets a label or only rejected and canceled orders do.
 * onBindViewHolder first hides the status strip and then shows it according to the status code. It
 * then fills the header fields, each prefixed with ": ", hides the action field, and sets the
 * card's click handler for that position.
 */
package com.zallelin.constructor.adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.POForm
import com.zallelin.constructor.R
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.utils.SharedPreference

import java.util.ArrayList

/**
 * init copies mlist and from into fields. activity is used both to build the SharedPreference
 * helper and to start POForm.
 */
class POlistAdapter(private val activity: Context, mlist: ArrayList<POListModel>, from: String) :
    RecyclerView.Adapter<POlistAdapter.ViewHolder>() {
    var mlist = ArrayList<POListModel>()
    private var view: View? = null
    internal var ed: SharedPreferences.Editor? = null
    private var viewHolder: ViewHolder? = null
    private var mClickListener: ItemClickListener? = null
    internal var sp = SharedPreference(activity)
    var from = ""

    init {
        this.mlist = mlist
        this.from = from
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view =
            LayoutInflater.from(parent.context).inflate(R.layout.customrow_po_list, parent, false)
        viewHolder = ViewHolder(view!!)
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Hiding the strip first resets it on each bind, so only the status branches below can
        // make it visible.
        holder.status_layout.visibility = View.GONE
        // Codes 3 and 4 get a label in every mode. For example, when from is not "search", status
        // "3" shows "Rejected" but status "2" leaves the strip hidden.
        if (mlist.get(position).status == "3") {
            holder.status_layout.visibility = View.VISIBLE
            holder.status_txtview!!.text = "Rejected"

        } else if (mlist.get(position).status == "4") {
            holder.status_layout.visibility = View.VISIBLE
            holder.status_txtview!!.text = "Canceled"

        } else if (from == "search") {
            holder.status_layout.visibility = View.VISIBLE
            holder.status_txtview!!.setTextColor(Color.parseColor("#6dd8fc"))
            if (mlist.get(position).status == "0") {
                holder.status_txtview!!.text = "Pending"

            } else if (mlist.get(position).status == "1") {
                holder.status_txtview!!.text = "Submitted"

            } else if (mlist.get(position).status == "2") {
                holder.status_txtview!!.text = "Approved"

            } else if (mlist.get(position).status == "3") {
                holder.status_txtview!!.text = "Rejected"

            } else if (mlist.get(position).status == "4") {
                holder.status_txtview!!.text = "Canceled"

            } else if (mlist.get(position).status == "5") {
                holder.status_txtview!!.text = "Pending Cancel"

            }
        }

        // Each header value is joined after ": " before it is set on its TextView.
        holder.po_no_txtview!!.text = ": " + mlist.get(position).po_no
        holder.company_txtview!!.text = ": " + mlist.get(position).company_name
        holder.vendor_txtview!!.text = ": " + mlist.get(position).vendor_name
        holder.pruchaser_code_txtview!!.text = ": " + mlist.get(position).purchaser_code
        holder.po_date_txtview!!.text = ": " + mlist.get(position).po_date
        holder.currency_txtview!!.text = ": " + mlist.get(position).currency_code
        holder.location_txtview!!.text = ": " + mlist.get(position).location_code
        // The action field is hidden for every row.
        holder.action_txtview!!.visibility = View.GONE

        // The handler captures the position from bind time and starts POForm with isFrom set to
        // "view" and the order's id under "po_id". Because each position has its own view type,
        // this holder is not rebound to a different order.
        holder.cardViewDet.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(activity, POForm::class.java)
                intent.putExtra("isFrom", "view")
                intent.putExtra("po_id", mlist.get(position).id)
                activity.startActivity(intent)
            }
        })
    }

    override fun getItemCount(): Int {
        return mlist.size
    }

    /**
     * Ids equal positions, so they identify list slots rather than particular orders.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position is its own view type, so holders are never shared between positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Looks up the card's views once. status_layout is the strip toggled in onBindViewHolder, and
     * cardViewDet is the click target.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var po_no_txtview: TextView = itemView.findViewById(R.id.polist_row_po_no)
        var company_txtview: TextView = itemView.findViewById(R.id.polist_row_company)
        var vendor_txtview: TextView = itemView.findViewById(R.id.polist_row_vendor)
        var pruchaser_code_txtview: TextView = itemView.findViewById(R.id.polist_row_puchaser_code)
        var po_date_txtview: TextView = itemView.findViewById(R.id.polist_row_po_date)
        var currency_txtview: TextView = itemView.findViewById(R.id.polist_row_currency_code)
        var location_txtview: TextView = itemView.findViewById(R.id.polist_row_location_code)
        var status_txtview: TextView = itemView.findViewById(R.id.polist_row_status)
        var action_txtview: TextView = itemView.findViewById(R.id.polist_row_action)
        var status_layout: LinearLayout = itemView.findViewById(R.id.polist_status_layout)
        var cardViewDet: CardView = itemView.findViewById(R.id.cardViewDet)

        /**
         * Calls mClickListener, when one is set, with the most recently inflated row view and the
         * current adapter position.
         */
        override fun onClick(v: View) {
            if (mClickListener != null) {
                mClickListener!!.onItemClick(view, getAdapterPosition())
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
