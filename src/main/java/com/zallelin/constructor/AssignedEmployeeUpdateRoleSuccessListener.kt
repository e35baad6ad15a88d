/*
 * Closes the success dialog and starts AssignedEmployee again, copying the current activity's
 * project id, name, code and description into the intent extras.
 */
package com.zallelin.constructor

import android.content.DialogInterface
import android.content.Intent

internal class AssignedEmployeeUpdateRoleSuccessListener(var callback: AssignedEmployeeUpdateRoleCallback) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.cancel()
        val intent = Intent(callback.employee, AssignedEmployee::class.java)
        intent.putExtra("project_id", callback.employee.mProjectID)
        intent.putExtra("project_name", callback.employee.mProjectName)
        intent.putExtra("project_code", callback.employee.mProjectCode)
        intent.putExtra("project_description", callback.employee.mProjectDescription)
        callback.employee.startActivity(intent)
    }
}
