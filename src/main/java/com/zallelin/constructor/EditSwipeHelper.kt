/*
 * Adds one light-blue "Edit" underlay button to each swiped row of the GenerateDocument list.
 * Tapping the button passes that row's position to popupDialog_edit_item with the mode "edit".
 */
package com.zallelin.constructor

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.utils.CustomSwipeList

class EditSwipeHelper(private val document: GenerateDocument, context: Context, recyclerView: RecyclerView) :
    CustomSwipeList(context, recyclerView) {
    override fun instantiateUnderlayButton(
        viewHolder: RecyclerView.ViewHolder,
        underlayButtons: ArrayList<UnderlayButton>
    ) {
        val listener =
            UnderlayButtonClickListener { pos -> document.popupDialog_edit_item(pos, "edit") }
        underlayButtons.add(UnderlayButton("Edit", null, Color.parseColor("#6dd8fc"), listener))
    }

}
