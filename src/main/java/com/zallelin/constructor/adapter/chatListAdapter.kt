/*
 * Shows a list of chat entries in a RecyclerView, one row per entry, with the request number and
 * title, the last message, the id, and either a date or a 12-hour time. onCreateViewHolder
 * inflates the row layout and stores the newest view and holder in fields. onBindViewHolder reads
 * chatItems at the position, fills the row, and sends row clicks to the listener given to
 * setClickListener, passing that stored view. getItemViewType returns the position, so holders are
 * never shared between positions.
 */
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

/**
 * The list is kept in a nullable field, but getItemCount and onBindViewHolder read it with !!, so
 * it must never be set to null.
 */
class chatListAdapter(private val activity: Context, chatItems: ArrayList<chatList>) :
    RecyclerView.Adapter<chatListAdapter.ViewHolder>() {
    /**
     * Stays null until setClickListener is called, and until then bound rows ignore clicks.
     */
    private var mClickListener: chatListAdapter.ItemClickListener? = null
    internal var sp: SharedPreference
    internal var ed: SharedPreferences.Editor?=null
    internal var UserAccountID: String?=null
    private var view: View? = null
    var chatItems: ArrayList<chatList>?=null
    private var viewHolder: ViewHolder? = null
    init {
        sp = SharedPreference(activity)
        this.chatItems= chatItems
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
        val model = chatItems!![position]
        holder.projectName.text = model.requestNo+" ("+model.title+")"
        // Only a message exactly equal to "Image" gets the camera prefix.
        if (model.message == "Image"){
            holder.textDet.text = "📷 "+model.message
        }else{
            holder.textDet.text = model.message
        }

        holder.nameText.text = model.id.toString()
        // chatTime must be in this pattern. A null or unparsable value ends in the outer catch and
        // leaves dateText as it was.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {

            val messageDate = sdf.parse(model.chatTime!!)

            val now = Date()

            val diff = now.getTime() - messageDate.getTime()

            // Whole days are truncated. For example, a diff of 30 hours gives days 1 and shows the
            // date. A time in the future gives a negative diff, so days stays at or below 0 and
            // the time branch runs.
            val days = diff / (1000 * 60 * 60 * 24)
            java.lang.Long.signum(days)
            try {
                // hours and minutes go only to the println below.
                var remainder = diff - days * (1000 * 60 * 60 * 24)
                val hours = remainder / (1000 * 60 * 60)
                remainder -= hours * (1000 * 60 * 60)
                val minutes = remainder / (1000 * 60)
                println("${days}天${hours}小时${minutes}分")
                if (days > 0) {
                    // Shows the "yyyy-MM-dd" date part of chatTime.
                    holder.dateText.text = model.chatTime!!.split(" ").get(0);
                }else{
                    // messages from today show only the time in 12-hour form
                    var timePart=model.chatTime!!.split(" ").get(1);
                    var hourText=timePart.split(":").get(0);
                    var timeText="";
                    // The hour is converted to 12-hour form. For example, "13:05:00" shows "1:05
                    // PM", "12:05:00" "12:05 PM", "09:05:00" "09:05 AM" and "00:05:00" "12:05 AM".
                    if(hourText.toInt() >= 12){
                        timeText=((hourText.toInt() + 11) % 12 + 1).toString()+":"+timePart.split(":").get(1)+" PM"
                    }else{
                        timeText=(if (hourText.toInt() == 0) "12" else hourText)+":"+timePart.split(":").get(1)+" AM"
                    }
                    holder.dateText.text = timeText;

                    var dayFormat =SimpleDateFormat("dd/M/yyyy")
                    val currentDate = dayFormat.format(Date())

                    var messageDay=model.chatTime!!.split(" ").get(0).split("-");
                    var currentDay=currentDate.split("/")

                    // currentDay is day/month/year and messageDay is year-month-day. The row is hidden
                    // only when both month and year differ.
                    if(currentDay[1] != messageDay[1] && currentDay[2] != messageDay[0]){
                        holder.itemView.visibility = View.GONE
                        // Zero-size layout params make the hidden row take no space. Nothing here
                        // sets it back to visible, but because each position has its own view
                        // type, this holder is only rebound to the same position.
                        holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                    }

                }

            }catch (e:Exception){

            }

        } catch (e:Exception) {

        }
        // Replaces the empty listener set in the ViewHolder init. The position is the one captured
        // at bind time.
        holder.itemView.setOnClickListener {

            if(mClickListener!=null) {
                mClickListener!!.onItemClick(view, position)
            }
        }




    }
    // total number of rows

    override fun getItemCount(): Int {
        return chatItems!!.size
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
            // These ids must exist in customrow_chatlist, or findViewById returns null into
            // non-null fields.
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
    /**
     * Item ids are simply the positions, so they shift whenever entries are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * Every position gets a distinct view type, so each row gets its own holder from
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

}
