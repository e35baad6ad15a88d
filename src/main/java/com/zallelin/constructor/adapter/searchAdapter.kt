/*
 * Shows a list of requestList records as rows of activity_customrow_list, each with title and
 * request number, creator, expected date and a status label mapped from a numeric code. Tapping a
 * row's layout opens requestForm in edit mode for that record. The ViewHolder looks up its row
 * views once, and onBindViewHolder fills them for each position. The adapter keeps the most
 * recently inflated row in a field, which the holder's onClick passes to an optional
 * ItemClickListener.
 */
package com.zallelin.constructor.adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.R
import com.zallelin.constructor.model.requestList
import com.zallelin.constructor.model.*
import com.zallelin.constructor.requestForm
import com.zallelin.constructor.utils.SharedPreference

class searchAdapter (private val activity: Context, var requests: ArrayList<requestList>) : RecyclerView.Adapter<searchAdapter.ViewHolder>(){

    /**
     * Overwritten by every onCreateViewHolder call, so it holds only the last row inflated.
     */
    private var view: View? = null
    private var viewHolder: ViewHolder? = null
    private var mClickListener: ItemClickListener? = null
    internal var sp: SharedPreference = SharedPreference(activity)
    internal var UserAccountID: String? = null
    internal var ed: SharedPreferences.Editor? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): searchAdapter.ViewHolder {
        view = LayoutInflater.from(parent.context)
            .inflate(R.layout.activity_customrow_list, parent, false)
        viewHolder =
            ViewHolder(view!!)
        return viewHolder as ViewHolder
    }

    override fun onBindViewHolder(holder: searchAdapter.ViewHolder, position: Int) {
        val request = requests[position]
        holder.requestNoText.text = request.getTitle()+" (" + request.getRequestNo()+")"
        holder.created_byText.text = "Created By: " + request.getCreatedBy()+"\nExcepted Date: " + request.getExpectedDate()

        // Codes "0" to "4" map to labels. Any other code leaves the label empty, so the row reads
        // just "Status: ". For example, "3" shows "Status: Reject".
        var statusLabel = ""
        if(request.getStatus().equals("0")){
            statusLabel = "Pending"
        }else if (request.getStatus().equals("1")){
            statusLabel = "Approve"
        }else if (request.getStatus().equals("2")){
            statusLabel = "Cancel"
        }else if (request.getStatus().equals("3")){
            statusLabel = "Reject"
        }else if (request.getStatus().equals("4")){
            statusLabel = "Pending Approval Cancel"
        }
        holder.statusText.text = "Status: " + statusLabel

        // Set again on every bind, which replaces the old listener, so a reused row opens the
        // record now bound to it and not an earlier one.
        holder.relativeListLayout.setOnClickListener {
            val intent = Intent(activity, requestForm::class.java)
            intent.putExtra("From","Edit")
            // The id goes in as a String under "Details", with "From" set to "Edit".
            intent.putExtra("Details",request.getId().toString())
            activity.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {

        return requests.size
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position.
     * onCreateViewHolder ignores the type, so every row inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        lateinit var requestNoText: TextView
        lateinit var created_byText: TextView
        lateinit var statusText: TextView
        lateinit var arrowImg: ImageView
        lateinit var relativeListLayout: RelativeLayout

        init {
            requestNoText = itemView.findViewById(R.id.requestNoText)
            created_byText = itemView.findViewById(R.id.created_byText)
            statusText = itemView.findViewById(R.id.statusText)
            arrowImg = itemView.findViewById(R.id.arrowImg)
            relativeListLayout = itemView.findViewById(R.id.relativeListLayout)
        }

        /**
         * Passes the adapter's last inflated view, not this holder's itemView, and does nothing
         * when no listener is set.
         */
        override fun onClick(v: View) {
            if (mClickListener != null) mClickListener!!.onItemClick(
                this@searchAdapter.view,
                adapterPosition
            )
        }
    }

    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
