/*
 * Toggles the PO approver flag in an employee's six-character access string and drives the limit
 * controls that depend on it. Turning the role off hides the limit layout and clears the limit
 * fields. Turning it on shows the checkbox and hooks it, so that checking it sets limit to "1" and
 * reveals the amount field. The model and views come through Ref.ObjectRef holders, so each click
 * acts on whatever element they hold.
 */
package com.zallelin.constructor

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zallelin.constructor.model.EmployeeListModel
import kotlin.jvm.internal.Ref

class AssignedEmployeeLimitedClickListener(private val mEmpModel: Ref.ObjectRef<EmployeeListModel>, private val layoutLimited: Ref.ObjectRef<LinearLayout>, private val txtPoApprover: Ref.ObjectRef<TextView>, private val checkBoxLimited: Ref.ObjectRef<CheckBox>, private val editTextLimited: Ref.ObjectRef<EditText>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Character 3 of the access flags toggles the PO approver role
        if(mEmpModel.element.access!![3].toString() == "1"){
            layoutLimited.element.visibility = View.GONE
            // Rewrites only index 3, so "110101" becomes "110001". Characters past index 5 are
            // dropped, and a null or shorter string throws out of onClick because nothing here
            // catches it.
            mEmpModel.element.access = mEmpModel.element.access!!.substring(0,2)+mEmpModel.element.access!![2].toString()+"0"+mEmpModel.element.access!![4].toString()+mEmpModel.element.access!![5].toString()
            txtPoApprover.element.setBackgroundColor(Color.parseColor("#BABABA"))
            // If a checkbox listener from an earlier enable is still attached, unchecking here
            // fires it, and it clears the same limit fields.
            checkBoxLimited.element.isChecked = false
            mEmpModel.element.limit = "0"
            mEmpModel.element.limit_amount = ""
            editTextLimited.element.setText("")
        }else{
            layoutLimited.element.visibility = View.VISIBLE
            checkBoxLimited.element.visibility = View.VISIBLE
            editTextLimited.element.visibility = View.GONE
            mEmpModel.element.access = mEmpModel.element.access!!.substring(0,2)+mEmpModel.element.access!![2].toString()+"1"+mEmpModel.element.access!![4].toString()+mEmpModel.element.access!![5].toString()
            txtPoApprover.element.setBackgroundColor(Color.parseColor("#1E81E4"))
            // Each enable sets a new listener, which replaces any earlier one.
            checkBoxLimited.element.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                    if (isChecked) {
                        mEmpModel.element.limit = "1"
                        editTextLimited.element.visibility = View.VISIBLE
                    } else {
                        mEmpModel.element.limit = "0"
                        mEmpModel.element.limit_amount = ""
                        editTextLimited.element.visibility = View.GONE
                    }
                }
            })
        }
    }
}
