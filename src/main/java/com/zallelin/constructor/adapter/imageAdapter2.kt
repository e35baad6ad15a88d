/*
 * Shows image thumbnails from imageList in a RecyclerView, each with a delete button. Images load
 * through Picasso from ServiceGenerator.BASE_URL plus the item's path. A row loads only when its
 * path contains "/images/" and the entry at the same index in GenerateDocument.mImageList_req has
 * show equal to "1". The static GenerateDocument.clickEdit flag controls whether delete buttons
 * appear. Deleting sets that parallel entry's show to "0", removes the item and rebinds every row,
 * so both lists are expected to line up by index.
 */
package com.zallelin.constructor.adapter

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.GenerateDocument
import com.zallelin.constructor.R
import com.zallelin.constructor.model.ImageList_sub
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.wevService.ServiceGenerator
import com.squareup.picasso.Picasso

class imageAdapter2(
    private val activity: Activity,
    var imageList: ArrayList<ImageList_sub>
) : RecyclerView.Adapter<imageAdapter2.ViewHolder>() {

    internal var sp: SharedPreference
    internal var ed: SharedPreferences.Editor? = null
    private var mClickListener: imageAdapter2.ItemClickListener? = null

    /**
     * Holds the most recently inflated row and is overwritten on each onCreateViewHolder call.
     */
    private var view: View? = null
    private var viewHolder: ViewHolder? = null

    internal var UserAccountID: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view = LayoutInflater.from(parent.context).inflate(R.layout.customrow_image, parent, false)
        viewHolder = ViewHolder(view!!)
        return viewHolder as ViewHolder
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.e("goTo--imageAdapter222","  position: "+position.toString()+" ------     show: "+imageList.get(position).show)
            // Outside edit mode the delete button is always hidden.
            if (GenerateDocument.clickEdit) {
                if (imageList.isNotEmpty())
                    holder.deleteBtn.setVisibility(View.VISIBLE)
            } else {
                holder.deleteBtn.setVisibility(View.GONE)
            }

        // A null imageUrl throws here. Paths without "/images/" are never loaded and keep whatever
        // the layout shows.
        if (imageList[position].imageUrl!!.contains("/images/")) {
            // This indexes mImageList_req by the display position, so that list must be at least
            // as long as imageList or the lookup throws.
            if (GenerateDocument.mImageList_req.get(position).show.equals("1")) {
                try {
                    // Picasso decodes the image at 100x150 pixels. The catch only sees exceptions
                    // raised while building the request, which are logged, leaving the image
                    // unset.
                    Picasso.get().load(ServiceGenerator.BASE_URL + imageList[position].imageUrl).resize(100, 150).into(holder.imageView)
                    Log.e("goTo--imageAdapter222","  position: "+position.toString()+" ------     Picasso: "+imageList[position].imageUrl)
                } catch (e: Exception) {
                    Log.e("imgadapter222excpt","   "+imageList[position].imageUrl!!)
                }
            }
        }

        // The listener captures this bind's position. That value stays correct only because every
        // deletion rebinds all rows.
        holder.deleteBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (imageList[position].imageUrl!!.contains("/images/")) {
                    GenerateDocument.mImageList_req.get(position).show = "0"
                    imageList.removeAt(position)
                    // A full refresh rebinds every row, so each delete listener gets its new
                    // position.
                    notifyDataSetChanged()
                }
            }
        })

    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    /**
     * Each position gets its own view type, so a holder is only ever reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        internal var imageView: ImageView
        internal var deleteBtn: ImageView
        internal var imageLayout: CardView

        init {
            imageView = itemView.findViewById(R.id.imageView) as ImageView
            deleteBtn = itemView.findViewById(R.id.deleteBtn) as ImageView
            imageLayout = itemView.findViewById(R.id.imageLayout) as CardView
        }

        override fun onClick(view: View) {
            // This passes the adapter's view field, the last inflated row, rather than this
            // holder's itemView, together with the current adapter position.
            if (mClickListener != null) mClickListener!!.onItemClick(this@imageAdapter2.view, adapterPosition)
        }
    }

    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }


    init {
        // The SharedPreference helper is built from the hosting activity when the adapter is
        // created.
        sp = SharedPreference(activity)
    }

    companion object {
    }
}
