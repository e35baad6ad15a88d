/*
 * Handles the PO approver toggle, flag index 3, for an existing employee in the edit-access
 * dialog. Turning it off hides the limit section and resets the shared strLimit and strLimitAmount
 * refs and the amount field. Turning it on shows the limit checkbox and installs a checkbox
 * listener that keeps strLimit in step with the box. strLimit is the value showEditDialog's Save
 * writes to the employee's limit.
 */
package com.zallelin.constructor

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zallelin.constructor.model.EmployeeListModel
import kotlin.jvm.internal.Ref

/**
 * Each click flips flag index 3 of the access string and shows or hides the limit controls to
 * match.
 */
internal class AssignedEmployeePoApproverAccessListener (private val emplist: Ref.ObjectRef<ArrayList<EmployeeListModel>>, private val position: Int, private val layoutLimited: Ref.ObjectRef<LinearLayout>, private val txtPoApprover: Ref.ObjectRef<TextView>, private val checkBoxLimited: Ref.ObjectRef<CheckBox>, private val strLimit: Ref.ObjectRef<String>, private val strLimitAmount: Ref.ObjectRef<String>, private val editTextLimited: Ref.ObjectRef<EditText>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Needs a non-null access of at least six characters; unlike the sibling listeners there
        // is no catch, so a shorter or null value throws out of the click.
        if (emplist.element[position].access!![3].toString() == "1") {
            // Off branch: the flag is "1", so the role is being revoked.
            layoutLimited.element.visibility = View.GONE
            // Keeps indexes 0–2, 4 and 5 and drops anything past index 5, e.g. "101101" becomes
            // "101001".
            emplist.element[position].access =
                (emplist.element[position].access!!.substring(0, 2)
                        + emplist.element[position].access!![2].toString()
                        + "0"
                        + emplist.element[position].access!![4].toString()
                        + emplist.element[position].access!![5].toString())
            // Grey marks the flag as off, and blue (below) marks it as on.
            txtPoApprover.element.setBackgroundColor(Color.parseColor("#BABABA"))
            // If a listener was set earlier, unchecking fires it too, and it writes the same reset
            // values.
            checkBoxLimited.element.isChecked = false
            strLimit.element = "0"
            strLimitAmount.element = ""
            // Clearing the field means a tick after turning the role back on starts from an empty
            // amount.
            editTextLimited.element.setText("")
        } else {
            layoutLimited.element.visibility = View.VISIBLE
            // Only visibility changes here; the box keeps whatever checked state it had.
            checkBoxLimited.element.visibility = View.VISIBLE
            // The amount field stays hidden until the checkbox is ticked.
            editTextLimited.element.visibility = View.GONE
            emplist.element[position].access =
                (emplist.element[position].access!!.substring(0, 2)
                        + emplist.element[position].access!![2].toString()
                        + "1"
                        + emplist.element[position].access!![4].toString()
                        + emplist.element[position].access!![5].toString())
            txtPoApprover.element.setBackgroundColor(Color.parseColor("#1E81E4"))
            // A new listener replaces the old one on each click. The amount is read only when the
            // box is ticked, so text typed afterwards is not captured here.
            checkBoxLimited.element.setOnCheckedChangeListener { compoundButton, isChecked ->
                if (isChecked) {
                    // Ticking stores "1", so Save writes limit "1" and reads the amount field.
                    strLimit.element = "1"
                    strLimitAmount.element = editTextLimited.element.text.toString()
                    editTextLimited.element.visibility = View.VISIBLE
                } else {
                    // Unticking stores "0"; Save then stores an empty amount whatever the field
                    // holds.
                    strLimit.element = "0"
                    strLimitAmount.element = ""
                    editTextLimited.element.visibility = View.GONE
                }
            }
        }
        // Logs the resulting access string after either branch.
        Log.e("====", "access changed   :  " + emplist.element[position].access)
    }
}
