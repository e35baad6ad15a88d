/*
 * Click handler for the PO submitter toggle of an existing employee: it flips the last access flag
 * on emplist.element[position] and colours the toggle blue when on, grey when off.
 */
package com.zallelin.constructor

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import com.zallelin.constructor.model.EmployeeListModel
import kotlin.jvm.internal.Ref

internal class AssignedEmployeePoSubmitterAccessListener (private val emplist: Ref.ObjectRef<ArrayList<EmployeeListModel>>, private val position: Int, private val txtPoSubmitter: Ref.ObjectRef<TextView>) : View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            // Flips the last flag, index 5, e.g. "110011" becomes "110010"; characters past index
            // 5 are dropped.
            if (emplist.element[position].access!![5].toString() == "1") {
                emplist.element[position].access =
                    (emplist.element[position].access!!.substring(0, 5) + "0")
                txtPoSubmitter.element.setBackgroundColor(Color.parseColor("#BABABA"))
            } else {
                emplist.element[position].access =
                    (emplist.element[position].access!!.substring(0, 5) + "1")
                txtPoSubmitter.element.setBackgroundColor(Color.parseColor("#1E81E4"))
            }
        } catch (e: Exception) {
            // A null or short access string is caught here and only logged, leaving access
            // unchanged.
            Log.e("txtPoSubmitter Exception", e.toString())
        }

        // Outside the try, so position must be valid for the list or this line throws.
        Log.e("====", "access changed   :  " + emplist.element[position].access)
    }
}
