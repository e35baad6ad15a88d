/*
 * Shows each itemsList entry as a customrow_itemlist2 row with name, quantity, uom and comment
 * texts, each after ": ", plus a checkbox that mirrors the entry's check flag. Ticking or
 * unticking a box writes "1" or "0" to the adapter's entry and to the entry at the same index in
 * GenerateDocument.mItemList_req. It then sets show to match on every
 * GenerateDocument.mImageList_req entry whose item_id equals that item's id, and refreshes
 * GenerateDocument.mImageAdapter. One position indexes both lists, so itemsList and mItemList_req
 * must stay in the same order and be at least as long.
 */
package com.zallelin.constructor.adapter

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.GenerateDocument
import com.zallelin.constructor.R
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.utils.SharedPreference

import java.util.ArrayList

/**
 * The passed list is kept as the same object, not a copy, so check changes made here are visible
 * to whoever built it; activity is only used to build sp.
 */
class itemsAdapter2 (private val activity: Activity, var itemsList: ArrayList<itemsList>) : RecyclerView.Adapter<itemsAdapter2.ViewHolder>() {

    internal var sp: SharedPreference = SharedPreference(   activity)

    internal var ed: SharedPreferences.Editor? = null

    /**
     * Both fields hold the holder and row from the latest onCreateViewHolder call;
     * ViewHolder.onClick passes view, not the clicked row, to the listener.
     */
    private var viewHolder: ViewHolder? = null
    /**
     * Calls go through a null check, so clicks do nothing while this is null.
     */
    private var mClickListener: ItemClickListener? = null
    private var view: View? = null

    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.customrow_itemlist2, parent, false)
        this.view = v
        val viewHolder = ViewHolder(v)
        this.viewHolder = viewHolder
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // id is nullable, and null passes the != -1 test. An id of -1 skips all four texts, so a
        // reused row keeps the texts of its previous item, while the checkbox below is still set.
        val id: Int? = itemsList.get(position).id

        if (id != -1 && itemsList.size>0){
            // Both null and "" give the bare ": " label.
            if (itemsList.get(position).itemName.isNullOrEmpty()) {
                holder.nameTxtview.text = ": "
            }   else {
                holder.nameTxtview.text = ": ${itemsList.get(position).itemName}"
            }

            if (itemsList.get(position).quantity.isNullOrEmpty()) {
                holder.qtyTxtview.text = ": "
            } else {
                holder.qtyTxtview.text = ": ${itemsList.get(position).quantity}"
            }


            if (itemsList.get(position).price.isNullOrEmpty()) {
                holder.uomTxtview.text = ": "
            }   else {
            holder.uomTxtview.text = ": ${itemsList.get(position).uom}"
            }

            if (itemsList.get(position).comment.isNullOrEmpty()) {
                holder.cmteTxtview.text = ": "
            }   else {
            holder.cmteTxtview.text = ": ${itemsList.get(position).comment}"
            }
        }

        // Every bind ticks the box unless this item was unticked, and sets check to "1" on every
        // entry of mItemList_req that was not unticked.
        holder.checkBox.isChecked = itemsList.get(position).check != "0"
        var i_loc = 0
        while (i_loc < GenerateDocument.mItemList_req.size) {
            // Only the exact string "0" is kept; null, "" or any other value becomes "1".
            if (GenerateDocument.mItemList_req.get(i_loc).check != "0") GenerateDocument.mItemList_req.get(i_loc).check = "1"
            i_loc++
        }

        // Attached after the tick, so that assignment does not run this handler.
        holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            Log.e("checkBox222", "   Clicked!  " + position.toString())
            // Reads the box's state after the change, which equals isChecked.
            if(holder.checkBox.isChecked == true) {

                Log.e("checkBox222", "   isChecked  pos " + position.toString())

                itemsList.get(position).check = "1"
                GenerateDocument.mItemList_req.get(position).check = "1"

                var i_loc = 0
                while (i_loc < GenerateDocument.mImageList_req.size) {
                // The match compares strings: item id 7 matches images whose item_id is "7", and a
                // null id compares as "null".
                if (GenerateDocument.mImageList_req.get(i_loc).item_id==GenerateDocument.mItemList_req.get(position).id.toString()) {
                    GenerateDocument.mImageList_req.get(i_loc).show = "1"
                    Log.e("checkBox222", "   isChecked id " + GenerateDocument.mImageList_req.get(i_loc).item_id)
                    Log.e("checkBox222", "   isChecked  show " + GenerateDocument.mImageList_req.get(i_loc).show)
                }
                    i_loc++
                }
                // Redraws the whole image list, since any number of images may have changed.
                GenerateDocument.mImageAdapter.notifyDataSetChanged()

            } else {

                Log.e("checkBox222", "   unCheck  pos " + position.toString())

                itemsList.get(position).check = "0"
                GenerateDocument.mItemList_req.get(position).check = "0"

                var i_loc = 0
                // Same walk as the checked branch, hiding every image of this item.
                while (i_loc < GenerateDocument.mImageList_req.size) {
                if (GenerateDocument.mImageList_req.get(i_loc).item_id==GenerateDocument.mItemList_req.get(position).id.toString()) {
                    GenerateDocument.mImageList_req.get(i_loc).show = "0"
                    Log.e("checkBox222", "   unCheck id " + GenerateDocument.mImageList_req.get(i_loc).item_id)
                    Log.e("checkBox222", "   unCheck  show " + GenerateDocument.mImageList_req.get(i_loc).show)
                }
                    i_loc++
                }
                GenerateDocument.mImageAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        // The row count follows itemsList; mItemList_req is only read by index.
        return itemsList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so RecyclerView gives a recycled holder back only to
        // the position it was made for.
        return position
    }

    /**
     * Views are looked up once per holder; the casts throw if the layout lacks an id.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var nameTxtview = itemView.findViewById(R.id.itemlist2_name_txtview) as TextView
        var qtyTxtview = itemView.findViewById(R.id.itemlist2_qty_txtview) as TextView
        var uomTxtview = itemView.findViewById(R.id.itemlist2_uom_txtview) as TextView
        var cmteTxtview = itemView.findViewById(R.id.itemlist2_cmt_txtview) as TextView
        var checkBox = itemView.findViewById(R.id.itemlist2_checkBox) as CheckBox



        override fun onClick(v: View) {
            // adapterPosition is -1 (NO_POSITION) when the holder is not bound to an item.
            mClickListener?.onItemClick(this@itemsAdapter2.view, this.adapterPosition)
        }

    }

    companion object
}
