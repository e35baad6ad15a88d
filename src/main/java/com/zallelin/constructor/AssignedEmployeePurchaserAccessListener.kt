/*
 * Flips the second character of an employee's access string between "1" and "0" on click, then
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

// Toggles the purchaser flag (character 1) of the access string
internal class AssignedEmployeePurchaserAccessListener(var emplist: Ref.ObjectRef<ArrayList<EmployeeListModel>>, var position: Int, var txtPurchaser: Ref.ObjectRef<TextView>) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            if (emplist.element!![position].access!!.get(1).toString() == "1") {
                // The new string keeps character 0, puts the new flag at index 1 and copies
                // characters 2–5, so it needs at least six characters. For example, "011010"
                // becomes "001010". Shorter or null strings throw into the catch and stay
                // unchanged.
                emplist.element!![position].access = emplist.element!![position].access!!.get(0).toString() + "0" + emplist.element!![position].access!!.substring(2, 5) + emplist.element!![position].access!!.get(5).toString()
                txtPurchaser.element!!.setBackgroundColor(Color.parseColor("#BABABA"))
            } else {
                emplist.element!![position].access = emplist.element!![position].access!!.get(0).toString() + "1" + emplist.element!![position].access!!.substring(2, 5) + emplist.element!![position].access!!.get(5).toString()
                txtPurchaser.element!!.setBackgroundColor(Color.parseColor("#1E81E4"))
            }
        } catch (e: Exception) {
            Log.e("txtPurchaser Exception", e.toString())
        }
        Log.e("====", "access changed   :  " + emplist.element!![position].access)
    }
}
