/*
 * Handles a tap on a row of the add-user picker opened by AssignedEmployee. The tapped user is
 * compared with those already in AssignedEmployee.employee_list. A match shows a warning;
 * otherwise the access-right dialog for that user opens and the picker closes. The activity and
 * the picker dialog are reached through owner.owner.
 */
package com.zallelin.constructor

import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog

internal class AddUserItemClickListener internal constructor(private val owner: LoadGetAllUserApiCallback) : AdapterView.OnItemClickListener {


    /**
     * A match on user_id against the picked user's employee_Id blocks adding the same person
     * twice.
     */
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        // check whether the picked user is already in the assigned list
        var no_duplication = 1

        for (r in AssignedEmployee.employee_list.indices) {
            // position indexes user_list directly, which holds while the search filter narrows
            // user_list itself; == also treats two null IDs as a match.
            if (AssignedEmployee.employee_list[r].user_id == AssignedEmployee.user_list[position].employee_Id) {
                // Confirming the warning also closes the user picker, so the pick is abandoned.
                android.app.AlertDialog.Builder(this.owner.owner.employee)
                    .setTitle("Duplication!")
                    .setMessage("This employee is already existed in Assigned Employee List.")
                    .setNegativeButton(
                        "OK",
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.cancel()
                            (this.owner.owner.alertDialog.element as AlertDialog).dismiss()
                        })
                    .show()

                no_duplication = 0
                // Stops at the first match so only one warning is shown.
                break
            }
        }
        // True also when employee_list is empty, so the first employee can always be added.
        if (no_duplication == 1) {

            // Opens the edit popup for the picked row first, then closes the picker.
            this.owner.owner.employee.show_new_emp_edit_popup(position)
            (this.owner.owner.alertDialog.element as AlertDialog).dismiss()

        }
    }
}
