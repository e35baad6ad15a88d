/*
 * Shows requests as cards, each with project, number and creator, title, dates, an urgent icon and
 * a status line for cancelled or rejected requests. The adapter reads from requestListNew, which
 * is the same list object passed in as requests, so changes to that list show after a notify call.
 * Tapping a card starts requestForm with "From" set to "Edit" and the request id as "Details".
 * View types and item ids both equal the position.
 */
package com.zallelin.constructor.adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.R
import com.zallelin.constructor.model.requestList
import com.zallelin.constructor.requestForm
import com.zallelin.constructor.utils.SharedPreference

class requestAdapter(private val activity: Context, var requests: ArrayList<requestList>, type: String) : RecyclerView.Adapter<requestAdapter.ViewHolder>() {

    internal var UserAccountID: String? = null
    internal var ed: SharedPreferences.Editor? = null

    /**
     * The init block points this at the passed-in list rather than copying it, so the empty list
     * made here is replaced at construction.
     */
    var requestListNew : ArrayList<requestList> = ArrayList();
    internal var sp: SharedPreference





    // data is passed into the constructor
    init {
        requestListNew = requests;
        // The preferences helper is created once per adapter from the context passed in.
        sp = SharedPreference(activity)
    }

    private var view: View? = null
    private var viewHolder: ViewHolder? = null

    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        view = inflater.inflate(R.layout.customrow_request_det, parent, false)

        viewHolder = ViewHolder(view!!);
        return viewHolder!!;

    }

    // binds the data to the TextView in each row
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        // The status row starts hidden on every bind, so it shows only when the status check below
        // turns it on.
        holder.request_status_layout.visibility=View.GONE





        // The urgent flag is a string, and only "1" shows the icon; any other value, null
        // included, hides it.
        if(requestListNew[position].urgent=="1") {

            holder.icon_urgent.visibility=View.VISIBLE
        }
        else{

            holder.icon_urgent.visibility=View.GONE
        }

        //Project Name
        holder.project.setText(": "+requestListNew[position].project);


        //Request No
        holder.request_no.setText(": "+requestListNew[position].requestNo+" ("+requestListNew[position].creator+")");

        //Request Title
        holder.request_title.setText(": "+requestListNew[position].title);

        //Request status
        if (requestListNew[position].status == "2" || requestListNew[position].status == "3") {

            // Status "2" shows ": Cancel" and "3" shows ": Reject"; any other status keeps the row
            // hidden, and the request number above reads e.g. ": R7 (admin)" for requestNo "R7"
            // and creator "admin".
            holder.request_status_layout.visibility=View.VISIBLE;
            if (requestListNew[position].status == "2") {
                holder.request_status.setText(": Cancel");
            } else if (requestListNew[position].status == "3") {
                holder.request_status.setText(": Reject");
            }
        }


        //Created Date
        holder.created_date.setText(": " + requestListNew[position].createdAt);

        //Excepted Date
        holder.excepted_Date.setText(": "+requestListNew[position].expectedDate);





        //Click opens the request form for editing
        holder.cardViewDet.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // The id is sent as a string, so requestForm receives it under "Details" as text;
                // position is the one captured when this row was bound.
                var intent = Intent(activity, requestForm::class.java);
                intent.putExtra("From","Edit");
                intent.putExtra("Details",requestListNew[position].id.toString());
                activity.startActivity(intent);
            }
        });



    }



    // total number of rows
    override fun getItemCount(): Int {

        // Counts the shared list, so the row count follows changes to the list passed into the
        // constructor.
        return requestListNew.size
    }

    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var project: TextView
        var request_no: TextView
        var request_title: TextView
        var request_status: TextView
        var request_status_layout: LinearLayout
        var created_date: TextView
        var excepted_Date: TextView
        var cardViewDet : CardView
        var icon_urgent : ImageView;

        override fun onClick(v: View) {
            if (mClickListener != null) mClickListener!!.onItemClick(view, adapterPosition)
        }

        /**
         * Each row view is looked up once when the holder is made and reused for every bind.
         */
        init {
            project = itemView.findViewById(R.id.rqst_row_project)
            request_no = itemView.findViewById(R.id.rqst_row_request_no)
            request_title = itemView.findViewById(R.id.rqst_row_request_title)
            request_status = itemView.findViewById(R.id.rqst_row_request_status)
            request_status_layout = itemView.findViewById(R.id.rqst_row_layout_request_status);
            created_date = itemView.findViewById(R.id.rqst_row_create_date)
            excepted_Date = itemView.findViewById(R.id.rqst_row_excepted_date);
            cardViewDet = itemView.findViewById(R.id.cardViewDet)
            icon_urgent = itemView.findViewById(R.id.icon_urgent);

        }
    }

    // each position gets its own view type
    override fun getItemViewType(position: Int): Int {

        // A distinct type per position means holders are never shared between positions.
        return position
    }

    /**
     * Ids equal positions, so they follow the slot in the list, not the request held there.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    // allows clicks events to be caught
    fun setClickListener(itemClickListener: ItemClickListener) {
        // Only ViewHolder.onClick reads the listener, and it checks for null first.
        this.mClickListener = itemClickListener
    }


    /**
     * Declared after its use above; Kotlin allows members in any order within a class.
     */
    private var mClickListener: ItemClickListener? = null

    // parent activity will implement this method to respond to click events
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
