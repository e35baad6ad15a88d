/*
 * Shows one tile per image string, without the add tile that imageAdapter has, using the same two
 * image sources. Local Base64 entries have a "--source--" suffix stripped before they are decoded
 * or opened. A delete tap removes the entry from imageList. For a server image it also marks the
 * matching image in requestForm.itemList1, at the index held by
 * itemsAdapter1.itemsAdapter1_itemPosition, with deleted = "1". notifyDataSetChanged then binds
 * every row again, so the positions captured by the listeners follow the shortened list.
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

class imageAdapter1(private val activity : Activity, var imageList:ArrayList<String>) : RecyclerView.Adapter<imageAdapter1.ViewHolder>() {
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
            if (mClickListener != null) mClickListener!!.onItemClick(this@imageAdapter1.view, adapterPosition)
        }

    }
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * Each call overwrites the shared view and viewHolder fields.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view = LayoutInflater.from(parent.context)
            .inflate(R.layout.customrow_image, parent, false)
        viewHolder = ViewHolder(view!!)
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // imageList is non-empty whenever a row is bound, because getItemCount equals its size.
        if(requestForm.clickdeleteImage) {
            if(imageList.isNotEmpty()) {
                holder.deleteBtn.visibility = View.VISIBLE
            }
        }else{
            holder.deleteBtn.visibility = View.GONE
        }

            val imagePath = imageList[position]
            if(imagePath.contains("/images/")) {
                Picasso.get()
                    .load(ServiceGenerator.BASE_URL + imagePath)
                    .resize(100,150)
                    .into(holder.imageView)
            } else{
                // Local images carry a "--source--" suffix after the Base64 data
                val imgString = imagePath.substringBefore("--source--")
                // For "abc--source--x" only "abc" is decoded; a string without the marker is
                // decoded whole, since substringBefore returns the entire string when the
                // delimiter is missing.
                val decodedString: ByteArray = Base64.decode(imgString, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                holder.imageView.setImageBitmap(decodedByte)
            }

            // The listener reads imageList again at the bound position instead of reusing
            // imagePath.
            holder.imageView.setOnClickListener {
                val clickedPath = imageList[position]
                if(clickedPath.contains("/images/")) {
                    requestForm.showFullImage(clickedPath,activity)
                }else{
                    val imgString = clickedPath.substringBefore("--source--")
                    requestForm.showFullImage(imgString,activity)
                }
            }

        holder.deleteBtn.setOnClickListener {
            val clickedPath = imageList[position]
            if(clickedPath.contains("/images/")) {
                // Server images are flagged as deleted on the item, found by URL since earlier
                // removals shift the list, before being dropped from the list
                val index = itemsAdapter1.itemsAdapter1_itemPosition!!
                // first throws NoSuchElementException if no image has an imageUrl equal to the
                // path, and the !! throws if the item position is null.
                requestForm.itemList1[index].imageList!!.first { it.imageUrl == clickedPath }.deleted = "1"
                imageList.removeAt(position)
            }else{
                // Local images exist only in this list, so removing them from the list is enough.
                imageList.removeAt(position)
            }
            // This binds every row again so that each listener captures the new position of its
            // image.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        // There is no trailing tile, so an empty list shows nothing.
        return imageList.size
    }

    /**
     * Each position gets its own view type, so holders are only recycled for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    companion object {

    }
}
