/*
 * Toggles the approver flag, which is character 0 of the employee's access string, on each click
 * and recolours the approver label to match. The model and the label arrive through shared Ref
 * holders, so every holder of that reference sees the new string.
 */
package com.zallelin.constructor

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.zallelin.constructor.model.EmployeeListModel
import kotlin.jvm.internal.Ref

class AccessToggleApproverListener internal constructor(
    private val mEmpModel: Ref.ObjectRef<EmployeeListModel>,
    private val txtApprover: Ref.ObjectRef<TextView>
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Needs a non-null access string of six or more characters; for example "101101" becomes
        // "001101".
        if (mEmpModel.element.access!!.get(0).toString() == "1") {
            // The rebuilt string is always six characters long, so anything past index 5 is
            // dropped.
            mEmpModel.element.access =
                "0" + mEmpModel.element.access!!.substring(
                    1,
                    5
                ) + mEmpModel.element.access!!.get(5).toString()
            txtApprover.element.setBackgroundColor(Color.parseColor("#BABABA"))
        } else {
            mEmpModel.element.access =
                "1" + mEmpModel.element.access!!.substring(
                    1,
                    5
                ) + mEmpModel.element.access!!.get(5).toString()
            txtApprover.element.setBackgroundColor(Color.parseColor("#1E81E4"))
        }
    }
}
