/*
 * Flips the third character of an employee's access string between "1" and "0" on click, then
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

// Toggles the requestor flag (character 2) of the access string
internal class AssignedEmployeeRequestorAccessListener(var emplist: Ref.ObjectRef<ArrayList<EmployeeListModel>>, var position: Int, var txtRequestor: Ref.ObjectRef<TextView>) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            if (emplist.element!![position].access!!.get(2).toString() == "1") {
                // Copies characters 0, 1, 3, 4 and 5 one at a time around the new flag at index 2,
                // so any string shorter than six characters throws before access is assigned. For
                // example, "110001" becomes "111001".
                emplist.element!![position].access = emplist.element!![position].access!!.get(0).toString() + emplist.element!![position].access!!.get(1).toString() + "0" + emplist.element!![position].access!!.get(3).toString() + emplist.element!![position].access!!.get(4).toString() + emplist.element!![position].access!!.get(5).toString()
                txtRequestor.element!!.setBackgroundColor(Color.parseColor("#BABABA"))
            } else {
                emplist.element!![position].access = emplist.element!![position].access!!.get(0).toString() + emplist.element!![position].access!!.get(1).toString() + "1" + emplist.element!![position].access!!.get(3).toString() + emplist.element!![position].access!!.get(4).toString() + emplist.element!![position].access!!.get(5).toString()
                txtRequestor.element!!.setBackgroundColor(Color.parseColor("#1E81E4"))
            }
        } catch (e: Exception) {
            Log.e("txtRequestor Exception", e.toString())
        }
        // This log runs even when the toggle failed, so it can print the unchanged string.
        Log.e("====", "access changed   :  " + emplist.element!![position].access)
    }
}
