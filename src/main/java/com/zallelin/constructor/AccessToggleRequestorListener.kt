/*
 * Toggles the requestor flag, which is character 2 of the employee's access string, when its label
 * is clicked. The label turns blue when the flag turns on and grey when it turns off. The string
 * is rebuilt one character at a time from indices 0 to 5. Any failure, such as a null or too-short
 * string, is logged instead of thrown.
 */
package com.zallelin.constructor

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import com.zallelin.constructor.model.EmployeeListModel
import kotlin.jvm.internal.Ref

class AccessToggleRequestorListener internal constructor(
    private val mEmpModel: Ref.ObjectRef<EmployeeListModel>,
    private val txtRequestor: Ref.ObjectRef<TextView>
) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            // Example: "110010" has a 0 at index 2, so the else branch gives "111010" and the
            // label turns blue.
            if (mEmpModel.element.access!!.get(2).toString() == "1") {
                mEmpModel.element
                    .access = mEmpModel.element.access!!.get(0).toString() + mEmpModel.element
                        .access!!.get(1).toString() + "0" +
                            mEmpModel.element.access!!.get(3).toString() + mEmpModel.element
                        .access!!.get(4).toString() + mEmpModel.element
                        .access!!.get(5).toString()
                txtRequestor.element.setBackgroundColor(Color.parseColor("#BABABA"))
            } else {
                mEmpModel.element
                    .access = mEmpModel.element.access!!.get(0).toString() + mEmpModel.element
                        .access!!.get(1).toString() + "1" +
                            mEmpModel.element.access!!.get(3).toString() + mEmpModel.element
                        .access!!.get(4).toString() + mEmpModel.element
                        .access!!.get(5).toString()
                txtRequestor.element.setBackgroundColor(Color.parseColor("#1E81E4"))
            }
        } catch (ex: Exception) {
            Log.e("txtRequestor Exception", ex.toString() + "")
        }
    }
}
