/*
 * Shows a list of image strings in a RecyclerView, followed by one extra "add image" tile. Each
 * entry is either a server path containing "/images/", which Picasso loads from
 * ServiceGenerator.BASE_URL plus the path, or Base64 image data that is decoded into a bitmap on
 * the spot. getItemCount reports one more than the list size, so onBindViewHolder treats any
 * position at or past imageList.size as the add tile. Whether tiles and delete buttons are visible
 * depends on requestForm flags read at bind time, so changes to those flags appear only after rows
 * are bound again.
 */
package com.zallelin.constructor.adapter

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.R
import com.zallelin.constructor.requestForm
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.wevService.ServiceGenerator
import com.squareup.picasso.Picasso

class imageAdapter(private val activity : Activity, var imageList:ArrayList<String>) : RecyclerView.Adapter<imageAdapter.ViewHolder>() {
    private var viewHolder: ViewHolder? = null
    private var view:View?=null
    private var mClickListener: ItemClickListener? = null
    internal var sp = SharedPreference(activity)
    internal var UserAccountID:String ? = null
    internal var ed: SharedPreferences.Editor? = null


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),View.OnClickListener {
        var imageView : ImageView
        var deleteBtn : ImageView
        var imageLayout : CardView
        init {
            imageView = itemView.findViewById(R.id.imageView)
            deleteBtn = itemView.findViewById(R.id.deleteBtn)
            imageLayout = itemView.findViewById(R.id.imageLayout)
        }
        override fun onClick(v: View) {
            if (mClickListener != null) mClickListener!!.onItemClick(this@imageAdapter.view, adapterPosition)
        }

    }
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * Each call overwrites the view and viewHolder fields, so they only ever hold the most
     * recently created row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): imageAdapter.ViewHolder {
        view = LayoutInflater.from(parent.context)
            .inflate(R.layout.customrow_image, parent, false)
        viewHolder = ViewHolder(view!!)
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The extra last slot is the "add image" tile
        if(position>=imageList.size) {
            holder.imageView.setImageResource(R.drawable.add_image)
            holder.imageView.setOnClickListener {
                requestForm.showImageTypeDialog(activity)
            }

            // The add tile never offers a delete button.
            holder.deleteBtn.visibility = View.GONE

            // In edit mode the add tile is shown; otherwise its whole card is hidden.
            if(requestForm.editMode){
                holder.imageLayout.visibility = View.VISIBLE

            }else{
                holder.imageLayout.visibility = View.GONE
            }

        } else {
            // Set explicitly because this holder may have hidden its card while acting as the add
            // tile.
            holder.imageLayout.visibility = View.VISIBLE
            val imagePath = imageList[position]
            // Paths containing "/images/" are fetched over the network and scaled to 100 by 150;
            // any other string is treated as raw Base64 image data.
            if(imagePath.contains("/images/")) {
                Picasso.get()
                    .load(ServiceGenerator.BASE_URL + imagePath)
                    .resize(100,150)
                    .into(holder.imageView)
            } else{
                val decodedString: ByteArray = Base64.decode(imagePath, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                holder.imageView.setImageBitmap(decodedByte)
            }
            // If checkImage is true but the path is empty, the button's visibility is left as it
            // was.
            if(requestForm.checkImage) {
                if(imagePath != "") {
                    holder.deleteBtn.visibility = View.VISIBLE
                }
            }else{
                holder.deleteBtn.visibility = View.GONE
            }
            holder.imageView.setOnClickListener {
                requestForm.showFullImage(imagePath,activity)
            }
        }



        holder.deleteBtn.setOnClickListener {
        }
    }

    override fun getItemCount(): Int {
        // With three images this returns 4: position 3 becomes the add tile, and an empty list
        // still shows that one tile.
        return imageList.size + 1
    }

    /**
     * Because each position is its own view type, a recycled row is only reused at the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
