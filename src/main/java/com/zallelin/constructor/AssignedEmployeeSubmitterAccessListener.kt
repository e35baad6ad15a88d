/*
 * Click handler for the submitter toggle of an existing employee in the edit-access dialog. It
 * flips flag index 4 of access on emplist.element[position] and colours the toggle to match. It
 * writes through the ref into the list showEditDialog edits, so the dialog's Cancel can roll it
 * back.
 */
package com.zallelin.constructor

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import com.zallelin.constructor.model.EmployeeListModel
import kotlin.jvm.internal.Ref

internal class AssignedEmployeeSubmitterAccessListener (private val emplist: Ref.ObjectRef<ArrayList<EmployeeListModel>>, private val position: Int, private val txtSubmitter: Ref.ObjectRef<TextView>) : View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            // Flips flag index 4, e.g. "111110" becomes "111100"; indexes 0–3 and 5 are kept and
            // anything longer is cut to six characters.
            if (emplist.element[position].access!![4].toString() == "1") {
                // substring(0, 3) plus character 3 keeps indexes 0–3 before the new flag.
                emplist.element[position].access =
                    (emplist.element[position].access!!.substring(0, 3)
                            + emplist.element[position].access!![3].toString()
                            + "0" + emplist.element[position].access!![5].toString())
                txtSubmitter.element.setBackgroundColor(Color.parseColor("#BABABA"))
            } else {
                emplist.element[position].access =
                    (emplist.element[position].access!!.substring(0, 3)
                            + emplist.element[position].access!![3].toString()
                            + "1" + emplist.element[position].access!![5].toString())
                txtSubmitter.element.setBackgroundColor(Color.parseColor("#1E81E4"))
            }
        } catch (e: Exception) {
            // A null access, or one shorter than six characters, is only logged; access keeps its
            // old value.
            Log.e("txtSubmitter Exception", e.toString())
        }

        // Logs "null" rather than failing when access is null.
        Log.e("====", "access changed   :  " + emplist.element[position].access)
    }
}
