/*
 * Flips the first character of an employee's access string between "1" and "0" on click, then
 * recolours the given TextView: #BABABA once the flag is off, #1E81E4 once it is on. The list and
 * the view come from Ref boxes and are read at click time.
 */
package com.zallelin.constructor

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView

import com.zallelin.constructor.model.EmployeeListModel

import java.util.ArrayList

import kotlin.jvm.internal.Ref

// Toggles the approver flag (character 0) of the access string
internal class AssignedEmployeeApproverAccessListener(var emplist: Ref.ObjectRef<ArrayList<EmployeeListModel>>, var position: Int, var txtApprover: Ref.ObjectRef<TextView>) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            // The string is rebuilt from the new flag, characters 1–4 and character 5, so it must
            // have at least six characters and ends with exactly six. For example, "101100"
            // becomes "001100". A shorter or null string throws, the catch logs it, and access is
            // left unchanged.
            if (emplist.element!![position].access!!.get(0).toString() == "1") {
                emplist.element!![position].access = "0" + emplist.element!![position].access!!.substring(1, 5) + emplist.element!![position].access!!.get(5).toString()
                txtApprover.element!!.setBackgroundColor(Color.parseColor("#BABABA"))
            } else {
                emplist.element!![position].access = "1" + emplist.element!![position].access!!.substring(1, 5) + emplist.element!![position].access!!.get(5).toString()
                txtApprover.element!!.setBackgroundColor(Color.parseColor("#1E81E4"))
            }
        } catch (e: Exception) {
            Log.e("txtApprover Exception", e.toString())
        }
        Log.e("====", "access changed   :  " + emplist.element!![position].access)
    }
}
