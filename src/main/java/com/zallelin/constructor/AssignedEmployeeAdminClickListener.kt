/*
 * Toggles an employee's admin flag between "1" and "0" on each click and recolours a label to
 * match. The model and label come through Ref.ObjectRef holders, so each click acts on whatever
 * element they hold at that moment.
 */
package com.zallelin.constructor

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import com.zallelin.constructor.model.EmployeeListModel
import kotlin.jvm.internal.Ref

class AssignedEmployeeAdminClickListener(private val mEmpModel: Ref.ObjectRef<EmployeeListModel>, private val txtAdmin: Ref.ObjectRef<TextView>) : View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            if(mEmpModel.element.admin == "1") {
                mEmpModel.element.admin = "0"
                txtAdmin.element.setBackgroundColor(Color.parseColor("#BABABA"))
            }else{
                // Any value other than "1", null included, counts as off and becomes "1".
                mEmpModel.element.admin = "1"
                txtAdmin.element.setBackgroundColor(Color.parseColor("#1E81E4"))
            }
        }catch (e: Exception){
            Log.e("txtAdmin Exception", e.toString())
        }

    }
}
