/*
 * Opens the activity's edit dialog for the swiped row's position.
 */
package com.zallelin.constructor

import com.zallelin.constructor.utils.CustomSwipeList

internal class AssignedEmployeeEditListener(var swipeHelper: AssignedEmployeeSwipeHelper) : CustomSwipeList.UnderlayButtonClickListener {
    override fun onClick(pos: Int) {
        swipeHelper.employee.showEditDialog(pos)
    }
}
