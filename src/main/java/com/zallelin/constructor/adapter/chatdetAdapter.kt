/*
 * Binds chat messages to rows of a RecyclerView, one row per message in messageList. Each row
 * shows either the left or the right bubble depending on the owner field. Image paths are loaded
 * with Picasso from ServiceGenerator.BASE_URL, and a tap opens them through
 * ChatActivity.showFullImage. A date header is shown only when a message's day differs from that
 * of its older neighbour at position + 1, so the list must be ordered newest first. updateData
 * replaces the list contents and rebinds every row, which also recomputes those headers.
 */
package com.zallelin.constructor.adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.ChatActivity
import com.zallelin.constructor.R
import com.zallelin.constructor.model.chatdetList
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.wevService.ServiceGenerator
import com.squareup.picasso.Picasso

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * activity serves as the Context for SharedPreference and for the full-image call. messageList is
 * the backing list that updateData clears and refills in place.
 */
class chatdetAdapter(private val activity: Context, var messageList: MutableList<chatdetList>, var userId: String) : RecyclerView.Adapter<chatdetAdapter.ViewHolder>() {

    internal var UserAccountID: String? = null
    internal var sp = SharedPreference(activity)

    internal var ed: SharedPreferences.Editor? = null
    private var viewHolder: ViewHolder? = null
    private var mClickListener: ItemClickListener? = null

    private var view: View? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        view = LayoutInflater.from(parent.context).inflate(R.layout.customrow_chat_det, parent, false)
        // Only the most recently created holder stays in viewHolder; RecyclerView uses the
        // returned instance.
        viewHolder = ViewHolder(view!!)
        return viewHolder!!

    }

    /**
     * Fills one row from messageList[position], then decides its date header by comparing this
     * message's day with the one below it in the list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = messageList[position]
        // An owner value of "0" uses the left views; any other value uses the right views ending
        // in 1.
        if (data.owner == "0") {
            holder.rightChat.visibility = View.GONE
            holder.leftChat.visibility = View.VISIBLE

            holder.userNameText.text = data.employeeName


            // An empty message hides the text view, so an image-only message shows just the
            // preview.
            if (data.message == "") {
                holder.messageText.visibility = View.GONE
            } else {
                holder.messageText.text = data.message
                holder.messageText.visibility = View.VISIBLE
            }

            if (data.image == "") {

                holder.previewImg.visibility = View.GONE
            } else {

                holder.previewImg.visibility = View.VISIBLE
                // The stored image path is appended to the base URL and scaled to 100 x 150 pixels
                // before being shown.
                Picasso.get().load(ServiceGenerator.BASE_URL + data.image).resize(100, 150).into(holder.previewImg)

                holder.previewImg.setOnClickListener { ChatActivity.showFullImage(data.image!!, activity) }
            }
            // employeeName must be non-null here or the !! throws. The avatar text is its first
            // character in upper case.
            if (data.employeeName!!.isNotEmpty()) {
                holder.nameText.text = data.employeeName!![0].toString().toUpperCase()
            } else {
                holder.nameText.text = "null"
            }


        } else {
            holder.rightChat.visibility = View.VISIBLE
            holder.leftChat.visibility = View.GONE
            holder.userNameText1.text = data.employeeName


            if (data.message == "") {
                holder.messageText1.visibility = View.GONE
            } else {
                holder.messageText1.text = data.message
                holder.messageText1.visibility = View.VISIBLE
            }

            if (data.image == "") {

                holder.previewImg1.visibility = View.GONE
            } else {

                holder.previewImg1.visibility = View.VISIBLE
                Picasso.get().load(ServiceGenerator.BASE_URL + data.image).resize(100, 150).into(holder.previewImg1)

                holder.previewImg1.setOnClickListener { ChatActivity.showFullImage(data.image!!, activity) }
            }
            // On this side an empty name leaves nameText1 unchanged.
            if (data.employeeName!!.isNotEmpty()) {
                holder.nameText1.text = data.employeeName!![0].toString().toUpperCase()
            }

        }
        val sDate = data.chatdate
        // Locale.ENGLISH keeps the month names English, so they line up with the English-formatted
        // todayDate compared later.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

        var compareDate: Date? = null
        // If parsing fails, the raw chatdate string is shown as the header and nothing is split.
        var compareString: String? = sDate
        try {
            compareDate = formatter.parse(sDate)
            // Reformatted with a 12-hour clock and AM/PM, giving four space-separated parts:
            // "MMM", "dd,yyyy", "hh:mm" and "aa".
            val newFormat = SimpleDateFormat("MMM dd,yyyy hh:mm aa", Locale.ENGLISH)
            compareString = newFormat.format(compareDate)
        } catch (e: ParseException) {
            e.printStackTrace()
            holder.dateTimeLayout.visibility = View.VISIBLE
            holder.dateTime.text = sDate
            return
        }

        // day key ("MMMdd,yyyy") of the previous message, used to hide repeated date headers
        var oldDate = ""

        // The list is newest first, so the older neighbour is position + 1. The last (oldest) row
        // has none, so oldDate stays "" and its header is always shown. A neighbour whose date
        // fails to parse has the same effect.
        if (position != messageList.size - 1) {
            val olderPosition = position + 1

            try {
                val olderMessageDate = formatter.parse(messageList[olderPosition].chatdate)
                val olderFormat = SimpleDateFormat("MMM dd,yyyy hh:mm aa", Locale.ENGLISH)
                val olderString = olderFormat.format(olderMessageDate)

                // Splitting on single spaces gives the same four parts as for the current message.
                // dropLastWhile removes any trailing empty strings.
                val olderParts = olderString.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // The first two parts are joined without a space, for example "MMM" + "dd,yyyy",
                // to form the same kind of key as dayKey.
                oldDate = olderParts[0] + olderParts[1]


            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }

        // dayKey ("MMMdd,yyyy") matches oldDate's format. dayText ("MMM dd,yyyy") matches the df
        // pattern used for today.
        val dateParts = compareString!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val dayKey = dateParts[0] + dateParts[1]
        val dayText = dateParts[0] + " " + dateParts[1]


        // A matching key means the older neighbour falls on the same calendar day, so this row's
        // header is hidden.
        if (dayKey == oldDate) {
            holder.dateTimeLayout.visibility = View.GONE

        } else {
            holder.dateTimeLayout.visibility = View.VISIBLE
            // The current time is formatted in the device's default time zone, the same zone the
            // formatter uses to parse chatdate.
            val currentTime = Calendar.getInstance().time
            println("Current time => $currentTime")

            val df = SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH)
            val todayDate = df.format(currentTime)

            // A message from the current day gets the header "Today". Any other day gets the
            // rearranged day, month and year.
            if (todayDate == dayText) {
                holder.dateTime.text = "Today"
            } else {
                // Splitting "dd,yyyy" on the comma yields the header "dd MMM yyyy"; dateParts[1] must
                // contain a comma.
                holder.dateTime.text = dateParts[1].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0] + " " + dateParts[0] + " " +
                        dateParts[1].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            }


        }

    }

    /**
     * A null or empty list is ignored, so the rows already shown stay.
     */
    fun updateData(mChatList: List<chatdetList>?) {
        // Otherwise the same list object is refilled, and notifyDataSetChanged rebinds every row.
        // This is needed because each header depends on the neighbouring message.
        if (mChatList != null && mChatList.size > 0) {
            messageList.clear()
            messageList.addAll(mChatList)
            notifyDataSetChanged()
        }
    }
    // total number of rows
    override fun getItemCount(): Int {
        return messageList.size
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Views for owner "0" come first; the views ending in 1 belong to the other side.
         */
        var leftChat: LinearLayout
        var profileImg: ImageView
        var nameText: TextView
        var userNameText: TextView
        var  messageText: TextView
         var timeText: TextView
         var previewImg: ImageView
         var rightChat: LinearLayout
         var profileImg1: ImageView
         var nameText1: TextView
         var userNameText1: TextView
         var messageText1: TextView
         var timeText1: TextView
         var previewImg1: ImageView
         var dateTimeLayout: RelativeLayout
         var dateTime: TextView

        init {

            leftChat = itemView.findViewById(R.id.leftChat)
            profileImg = itemView.findViewById(R.id.profileImg)
            nameText = itemView.findViewById(R.id.nameText)
            userNameText = itemView.findViewById(R.id.userNameText)
             messageText = itemView.findViewById(R.id.messageText)
             timeText = itemView.findViewById(R.id.timeText)
             previewImg = itemView.findViewById(R.id.previewImg)
             rightChat = itemView.findViewById(R.id.rightChat)
             profileImg1 = itemView.findViewById(R.id.profileImg1)
             nameText1 = itemView.findViewById(R.id.nameText1)
             userNameText1 = itemView.findViewById(R.id.userNameText1)
            messageText1 = itemView.findViewById(R.id.messageText1)
             timeText1 = itemView.findViewById(R.id.timeText1)
             previewImg1 = itemView.findViewById(R.id.previewImg1)
            // Both time views are always hidden, so the time appears only through the date header.
            timeText.visibility = View.GONE
            timeText1.visibility = View.GONE

            dateTimeLayout = itemView.findViewById(R.id.dateTimeLayout)
            // The header starts hidden, and onBindViewHolder decides whether to show it.
            dateTimeLayout.visibility = View.GONE
            dateTime = itemView.findViewById(R.id.dateTime)
        }

        /**
         * Passes the adapter's view field, which holds the last inflated row, together with
         * adapterPosition. Nothing happens while mClickListener is null.
         */
        override fun onClick(v: View) {
            if (mClickListener != null) mClickListener!!.onItemClick(view, adapterPosition)
        }
    }

    /**
     * Callback that receives a view and an adapter position when a row's onClick runs.
     */
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
