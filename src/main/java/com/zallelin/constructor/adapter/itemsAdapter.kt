/*
 * Lists request items as cards, followed by one trailing "add item" tile, so the count is always
 * the list size plus one. The static requestForm.editMode flag shows or hides the tile. The
 * requestForm.checkItems flag shows or hides the delete buttons on item cards. A delete passes the
 * bound position to requestForm.deleteItemList, and the list change and refresh are left to that
 * method. Each item card shows a multi-line summary with the comment shortened to five characters.
 */
package com.zallelin.constructor.adapter

import android.app.Activity
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.R
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.requestForm
import com.zallelin.constructor.utils.SharedPreference

class itemsAdapter(
        private val activity: Activity,
        var itemsList: ArrayList<itemsList>
) : RecyclerView.Adapter<itemsAdapter.ViewHolder>() {

    /**
     * The SharedPreference helper is created in the init block from the activity.
     */
    internal var sp: SharedPreference
    internal var ed: SharedPreferences.Editor? = null
    private var mClickListener: itemsAdapter.ItemClickListener? = null

    private var view: View? = null
    private var viewHolder: ViewHolder? = null

    internal var UserAccountID: String? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view = LayoutInflater.from(parent.context).inflate(R.layout.customrow_itemlist, parent, false)
        viewHolder = ViewHolder(view!!)
        return viewHolder as ViewHolder
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The extra last row is the "add item" tile
        if (position >= itemsList.size) {
            holder.itemsDetails.setVisibility(View.GONE)
            holder.imageView.setVisibility(View.VISIBLE)
            holder.deleteBtn.setVisibility(View.GONE)
            // When edit mode is off the whole tile card is hidden. An empty list then shows
            // nothing at all.
            if (requestForm.editMode) {
                holder.itemsLayout.setVisibility(View.VISIBLE)
            }
            else{
                holder.itemsLayout.setVisibility(View.GONE)
            }
        } else {
            // The card is made visible again because a holder bound as the tile at this position
            // can later be rebound as an item after the list grows.
            holder.itemsLayout.setVisibility(View.VISIBLE)
            val item = itemsList[position]

            holder.itemsDetails.setVisibility(View.VISIBLE)
            holder.imageView.setVisibility(View.GONE)
            if (requestForm.checkItems) {
                holder.deleteBtn.setVisibility(View.VISIBLE)

            } else {
                holder.deleteBtn.setVisibility(View.GONE)
            }

            var comment = ""
            if (item.comment != null && item.comment != "") {
                // The comment is cut to five characters. For example, "abcdefgh" becomes "Comment
                // : abcde..." and "abc" stays "Comment : abc". A null or empty comment adds no
                // comment text, so the summary ends with a newline.
                if (item.comment.length > 5) {
                    comment = "Comment : " + item.comment.substring(0, 5) + "..."
                } else {
                    comment = "Comment : " + item.comment
                }
            }
            // The "(pcs)" unit and "$" sign are fixed text, whatever the item's uom holds.
            holder.itemsDetails.text = "Name : " + item.itemName + "\nQuantity : " + item.quantity + "(pcs)\nPrice : $" + item.price + "\nUOM : " + item.uom + "\n" + comment
            holder.itemsDetails.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                }
            })

        }

        // This listener is attached on the tile too, where the button is hidden. It captures the
        // position from bind time.
        holder.deleteBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                requestForm.deleteItemList(position)
            }
        })


        holder.imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
            }
        })


    }

    override fun getItemCount(): Int {
        // The extra one is the add-item tile.
        return itemsList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The per-position view type limits holder reuse to rows at the same position.
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var imageView: ImageView
        internal var itemsDetails: TextView
        internal var deleteBtn: ImageView
        internal var itemsLayout: CardView

        init {
            imageView = itemView.findViewById(R.id.imageView) as ImageView
            itemsDetails = itemView.findViewById(R.id.itemsDetails) as TextView
            deleteBtn = itemView.findViewById(R.id.deleteBtn) as ImageView
            itemsLayout = itemView.findViewById(R.id.itemsLayout) as CardView
        }

        override fun onClick(view: View) {
            // The last inflated row is passed as the view, along with the current adapter
            // position.
            if (mClickListener != null) mClickListener!!.onItemClick(this@itemsAdapter.view, adapterPosition)
        }
    }


    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }


    init {
        sp = SharedPreference(activity)
    }

}
