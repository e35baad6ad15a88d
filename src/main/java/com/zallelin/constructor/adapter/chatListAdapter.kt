package com.zallelin.constructor.adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.R
import com.zallelin.constructor.model.chatList
import com.zallelin.constructor.utils.SharedPreference

import java.text.SimpleDateFormat
import java.util.Date

class chatListAdapter(private val activity: Context, chatList1: ArrayList<chatList>) :
    RecyclerView.Adapter<chatListAdapter.ViewHolder>() {
    private var mClickListener: chatListAdapter.ItemClickListener? = null
    internal var sp: SharedPreference
    internal var ed: SharedPreferences.Editor?=null
    internal var UserAccountID: String?=null
    private var view: View? = null
    var chatList11: ArrayList<chatList>?=null
    private var viewHolder: ViewHolder? = null
    init {
        sp = SharedPreference(activity)
        chatList11= chatList1
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        view = LayoutInflater.from(parent.context).inflate(R.layout.customrow_chatlist, parent, false)
        viewHolder = ViewHolder(view!!)
        return viewHolder!!
    }
    // allows clicks events to be caught
    fun setClickListener(itemClickListener: chatListAdapter.ItemClickListener) {
        this.mClickListener = itemClickListener
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = chatList11!![position]
        holder.projectName.text = model.requestNo+" ("+model.title+")"
        // Only a message exactly equal to "Image" gets the camera prefix.
        if (model.message == "Image"){
            holder.textDet.text = "📷 "+model.message
        }else{
            holder.textDet.text = model.message
        }

        holder.nameText.text = model.id.toString()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // A null or unparsable chatTime, or one without a time part, is swallowed here and leaves
        // dateText unset.
        try {

            val d1 = sdf.parse(model.chatTime!!)

            val d2 = Date()

            val diff = d2.getTime() - d1.getTime()

            // Whole days elapsed, with hours and minutes taken from the remainder. For example,
            // 90,000,000 ms gives 1 day, 1 hour and 0 minutes.
            val days = diff / (1000 * 60 * 60 * 24)
            java.lang.Long.signum(days)
            try {
                var diff2 = diff - days * (1000 * 60 * 60 * 24)
                val hours = diff2 / (1000 * 60 * 60)
                diff2 -= hours * (1000 * 60 * 60)
                val minutes = diff2 / (1000 * 60)
                println("${days}天${hours}小时${minutes}分")
                // Messages a full day old or more show only their date part.
                if (days > 0) {
                    holder.dateText.text = model.chatTime!!.split(" ").get(0);
                }else{
                    // messages from today show only the time in 12-hour form
                    var split1=model.chatTime!!.split(" ").get(1);
                    var split2=split1.split(":").get(0);
                    var minText="";
                    // The hour is converted to 12-hour form. For example, "13:05:00" shows "1:05
                    // PM", "12:05:00" "12:05 PM", "09:05:00" "09:05 AM" and "00:05:00" "12:05 AM".
                    if(split2.toInt() >= 12){
                        minText=((split2.toInt() + 11) % 12 + 1).toString()+":"+split1.split(":").get(1)+" PM"
                    }else{
                        minText=(if (split2.toInt() == 0) "12" else split2)+":"+split1.split(":").get(1)+" AM"
                    }
                    holder.dateText.text = minText;

                    var sdf2 =SimpleDateFormat("dd/M/yyyy")
                    val currentDate = sdf2.format(Date())

                    var mtDay=model.chatTime!!.split(" ").get(0).split("-");
                    var conDay=currentDate.split("/")

                    // conDay is day/month/year and mtDay is year-month-day. The row is hidden only
                    // when both month and year differ.
                    if(conDay[1] != mtDay[1] && conDay[2] != mtDay[0]){
                        holder.itemView.visibility = View.GONE
                        // Zero-size layout params go with GONE so the hidden row takes no space in
                        // the list.
                        holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                    }

                }

            }catch (e:Exception){

            }

        } catch (e:Exception) {

        }
        // This replaces the empty listener set in the ViewHolder init.
        holder.itemView.setOnClickListener {

            if(mClickListener!=null) {
                mClickListener!!.onItemClick(view, position)
            }
        }




    }
    // total number of rows

    override fun getItemCount(): Int {
        return chatList11!!.size
    }

    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var nameText: TextView
        var projectName: TextView
        var dateText: TextView
        var textDet: TextView

        override fun onClick(v: View) {
            if (mClickListener != null) mClickListener!!.onItemClick(view, adapterPosition)
        }

        init {
            nameText = itemView.findViewById(R.id.nameText)
            projectName = itemView.findViewById(R.id.projectName)
            dateText = itemView.findViewById(R.id.dateText)
            textDet = itemView.findViewById(R.id.textDet)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                }
            })
        }
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * Each position is its own view type, so a holder is only ever rebound to the same position. A
     * row hidden below is therefore never reused for another one.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

}
