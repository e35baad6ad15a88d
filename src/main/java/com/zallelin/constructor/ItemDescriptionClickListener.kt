/*
 * When a suggestion row is tapped, copies that entry's name, code and unit_price into the
 * description, item and unit-price fields reached through listener.task.clickListener, then hides
 * the suggestion list.
 */
package com.zallelin.constructor

import android.view.View
import android.widget.AdapterView

internal class ItemDescriptionClickListener(private val listener: PoItemDataCallback) : AdapterView.OnItemClickListener{
    override fun onItemClick(adapter: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        // pos is used directly as an index into the shared POForm.itemDescriptionList.
        val name = POForm.itemDescriptionList[pos].name.toString()
        listener.task.clickListener.description_edittxt.element.setText(name)

        listener.task.clickListener.item_edittxt.element.setText(POForm.itemDescriptionList[pos].code.toString())
        listener.task.clickListener.unitprice_edittxt.element.setText(POForm.itemDescriptionList[pos].unit_price)
        listener.task.clickListener.description_listview.element.visibility = View.GONE
    }
}
