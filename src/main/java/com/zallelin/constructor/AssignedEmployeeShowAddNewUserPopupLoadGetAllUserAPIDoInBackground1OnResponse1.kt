package com.zallelin.constructor

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView

internal class AssignedEmployeeShowAddNewUserPopupLoadGetAllUserAPIDoInBackground1OnResponse1 internal constructor(private val owner: LoadGetAllUserApiCallback) : AdapterView.OnItemClickListener {


    /**
     * A match on user_id against the picked user's employee_Id blocks adding the same person
     * twice.
     */
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        // check whether the picked user is already in the assigned list
        var no_duplication = 1

        for (r in AssignedEmployee.employee_list.indices) {
            if (AssignedEmployee.employee_list[r].user_id == AssignedEmployee.user_list[position].employee_Id) {
                // Confirming the warning also closes the user picker, so the pick is abandoned.
                android.app.AlertDialog.Builder((this.owner.owner.employee as Context))
                    .setTitle("Duplication!")
                    .setMessage("This employee is already existed in Assigned Employee List.")
                    .setNegativeButton(
                        "OK",
                        DialogInterface.OnClickListener { dialog_submit2, which_submit2 ->
                            dialog_submit2.cancel()
                            (this.owner.owner.alertDialog.element as androidx.appcompat.app.AlertDialog).dismiss()
                        })
                    .show()

                no_duplication = 0
                // Stops at the first match so only one warning is shown.
                break
            }
        }
        if (no_duplication == 1) {

            // Opens the edit popup for the picked row first, then closes the picker.
            this.owner.owner.employee.show_new_emp_edit_popup(position)
            (this.owner.owner.alertDialog.element as androidx.appcompat.app.AlertDialog).dismiss()

        }
    }
}
