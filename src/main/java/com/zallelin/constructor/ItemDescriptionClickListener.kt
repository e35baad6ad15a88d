package com.zallelin.constructor

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView

import com.zallelin.constructor.model.POitemDescriptionModel

internal class ItemDescriptionClickListener(private val listener: PoItemDataCallback) : AdapterView.OnItemClickListener{
    /**
     * pos indexes POForm.itemDescriptionList, so that list must match what the adapter shows.
     * Fills in description, item code and unit price, then hides the suggestion list.
     */
    override fun onItemClick(adapter: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        val name = (POForm.itemDescriptionList[pos] as POitemDescriptionModel).name.toString()
        (listener.task.clickListener.description_edittxt.element as EditText).setText(name)

        (listener.task.clickListener.item_edittxt.element as EditText).setText((POForm.itemDescriptionList[pos] as POitemDescriptionModel).code.toString())
        (listener.task.clickListener.unitprice_edittxt.element as EditText).setText((POForm.itemDescriptionList[pos] as POitemDescriptionModel).unit_price)
        (listener.task.clickListener.description_listview.element as ListView).visibility = View.GONE
    }
}
