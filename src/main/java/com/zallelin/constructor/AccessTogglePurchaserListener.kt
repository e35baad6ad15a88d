/*
 * Toggles the purchaser flag, which is character 1 of the employee's access string, on each click
 * and recolours the purchaser label: grey once the flag is 0, blue once it is 1.
 */
package com.zallelin.constructor

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.zallelin.constructor.model.EmployeeListModel
import kotlin.jvm.internal.Ref

class AccessTogglePurchaserListener internal constructor(
    private val mEmpModel: Ref.ObjectRef<EmployeeListModel>,
    private val txtPurchaser: Ref.ObjectRef<TextView>
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Keeps character 0, replaces character 1, then copies indices 2 to 5, so "110010" becomes
        // "100010". The result is six characters long, and the input must have at least six.
        if (mEmpModel.element.access!!.get(1).toString() == "1") {
            mEmpModel.element
                .access = mEmpModel.element.access!!.get(0).toString() + "0" + mEmpModel.element
                    .access!!.substring(2, 5) +
                        mEmpModel.element.access!!.get(5).toString()
            txtPurchaser.element.setBackgroundColor(Color.parseColor("#BABABA"))
        } else {
            mEmpModel.element
                .access = mEmpModel.element.access!!.get(0).toString() + "1" + mEmpModel.element
                    .access!!.substring(2, 5) +
                        mEmpModel.element.access!!.get(5).toString()
            txtPurchaser.element.setBackgroundColor(Color.parseColor("#1E81E4"))
        }
    }
}
