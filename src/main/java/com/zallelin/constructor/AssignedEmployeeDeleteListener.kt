/*
 * Deletes the swiped row: removes that index from AssignedEmployee's shared employee_list,
 * refreshes the adapter and shows the update button.
 */
package com.zallelin.constructor

import android.view.View

import com.zallelin.constructor.utils.CustomSwipeList

internal class AssignedEmployeeDeleteListener(var swipeHelper: AssignedEmployeeSwipeHelper) : CustomSwipeList.UnderlayButtonClickListener {
    override fun onClick(pos: Int) {
        // Later rows shift down by one; an index out of range throws here.
        AssignedEmployee.employee_list.removeAt(pos)
        swipeHelper.employee.empAdapter.notifyDataSetChanged()
        AssignedEmployee.btn_update.visibility = View.VISIBLE
    }
}
