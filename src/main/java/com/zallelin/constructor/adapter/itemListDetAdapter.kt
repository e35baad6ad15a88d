/*
 * Supplies read-only ListView rows for item details, inflating customrow_itemlist_det for every
 * row and filling name, quantity and price, each prefixed with ": ". The row count comes from
 * menuList, not from ArrayAdapter's own storage, which the super constructor leaves empty, so
 * changes must go through menuList.
 */
package com.zallelin.constructor.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.zallelin.constructor.R
import com.zallelin.constructor.model.itemsList

class itemListDetAdapter(
    private val activity: Activity,
    internal var menuList: ArrayList<itemsList>
) : ArrayAdapter<itemsList>(activity, R.layout.customrow_itemlist_det) {

    override fun getCount(): Int {
        // Changing menuList and notifying the adapter is what changes the row count.
        return menuList.size
    }

    /**
     * getView never reuses convertView, so every row shares the one view type.
     */
    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater = activity.layoutInflater
        // A fresh row is inflated on every call with no parent, and convertView is ignored.
        val rowView = layoutInflater.inflate(R.layout.customrow_itemlist_det, null, true)

        val nameText = rowView.findViewById(R.id.nameText) as TextView
        val quantityText = rowView.findViewById(R.id.quantityText) as TextView
        val priceText = rowView.findViewById(R.id.priceText) as TextView

        val item = menuList[position]
        nameText.text = ": " + item.itemName
        quantityText.text = ": " + item.quantity
        priceText.text = ": " + item.price

        return rowView
    }

    override fun getItemViewType(position: Int): Int {
        // This always returns 0, which matches the single type declared above.
        return 0
    }



}
