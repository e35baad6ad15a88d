/*
 * Supplies the underlay buttons for swiped rows of the PO item list. Each row gets a Delete
 * button, which drops the row from POForm's shared item list, and an Edit button. The Edit button
 * receives this helper so it can reach form and reopen the matching popup.
 */
package com.zallelin.constructor

import android.content.Context
import android.graphics.Color

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.utils.CustomSwipeList

import java.util.ArrayList

internal class PoItemSwipeHelper(val  form : POForm, context: Context?, list: RecyclerView) : CustomSwipeList(context, list){
    override fun instantiateUnderlayButton(viewHolder: RecyclerView.ViewHolder, underlayButtons: ArrayList<UnderlayButton>) {
        underlayButtons.add(CustomSwipeList.UnderlayButton("Delete", null, Color.parseColor("#FF3C30"),
            DeletePoItemClickListener()
        ))
        underlayButtons.add(CustomSwipeList.UnderlayButton("Edit", null, Color.parseColor("#6dd8fc"),
            PoItemEditClickListener(this)
        ))
    }


}
