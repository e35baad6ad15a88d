/*
 * Supplies the swipe-revealed buttons for AddQuotation's item list, offering Delete only in add
 * mode and Edit in every mode.
 */
package com.zallelin.constructor

import android.content.Context
import android.graphics.Color

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.utils.CustomSwipeList

import java.util.ArrayList

class QuotationSwipeHelper: CustomSwipeList {
    /**
     * Held so that EditItemClickListener can reach the activity's edit popup.
     */
    val addQuotation: AddQuotation
    constructor(addquotation: AddQuotation, context: Context, recyclerView: RecyclerView) : super(context, recyclerView){
        this.addQuotation = addquotation
    }

    override fun instantiateUnderlayButton(viewHolder: RecyclerView.ViewHolder, underlayButtons: ArrayList<CustomSwipeList.UnderlayButton>) {

        // deleting items is only offered while adding a quotation
        if(addQuotation.from == "add") {
            // Added before Edit, so it comes first in the list; any other from value leaves only
            // Edit.
            underlayButtons.add(CustomSwipeList.UnderlayButton("Delete", null, Color.parseColor("#FF3C30"), DeleteItemClickListener()))
        }

        underlayButtons.add(CustomSwipeList.UnderlayButton("Edit", null, Color.parseColor("#6dd8fc"),EditItemClickListener(this)))
    }
}
