/*
 * Gives each swiped assigned-employee row two underlay buttons, Delete and Edit, each with its own
 * colour. Both listeners get this helper so they can reach the AssignedEmployee activity through
 * employee.
 */
package com.zallelin.constructor

import android.content.Context
import android.graphics.Color

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.utils.CustomSwipeList

internal class AssignedEmployeeSwipeHelper(var employee: AssignedEmployee, context: Context, recyclerView: RecyclerView) : CustomSwipeList(context, recyclerView) {
    override fun instantiateUnderlayButton(viewHolder: RecyclerView.ViewHolder, underlayButtons: ArrayList<CustomSwipeList.UnderlayButton>) {
        // Delete is added first, then Edit, and both are built again for each view holder.
        underlayButtons.add(CustomSwipeList.UnderlayButton("Delete", null, Color.parseColor("#FF3C30"), AssignedEmployeeDeleteListener(this)))
        underlayButtons.add(CustomSwipeList.UnderlayButton("Edit", null, Color.parseColor("#6dd8fc"), AssignedEmployeeEditListener(this)))
    }
}
