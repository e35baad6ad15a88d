/*
 * Toggles the PO submitter flag, the sixth character of an employee's access string, and recolours
 * a label to match. It then logs the resulting access string.
 */
package com.zallelin.constructor

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import com.zallelin.constructor.model.EmployeeListModel
import kotlin.jvm.internal.Ref

class AssignedEmployeePoSubmitterClickListener(private val mEmpModel: Ref.ObjectRef<EmployeeListModel>, private val txtPoSubmitter: Ref.ObjectRef<TextView>) : View.OnClickListener {
    override fun onClick(view: View?) {
        try{
            // Character 5 of the access flags toggles the PO submitter role
            if (mEmpModel.element.access!![5].toString() == "1"){
                // Keeps the first five characters and replaces the sixth, so "110101" becomes
                // "110100". Anything after index 5 is dropped.
                mEmpModel.element.access = mEmpModel.element.access!!.substring(0,5)+"0"
                txtPoSubmitter.element.setBackgroundColor(Color.parseColor("#BABABA"))
            }else {
                mEmpModel.element.access = mEmpModel.element.access!!.substring(0,5)+"1"
                txtPoSubmitter.element.setBackgroundColor(Color.parseColor("#1E81E4"))
            }
        }catch (e: Exception){
            // A null or too-short access string ends up here with access unchanged, and the log
            // below still runs.
            Log.e("txtPoSubmitter Exception", e.toString())
        }
        Log.e("====", "access changed   :  "+mEmpModel.element.access)
    }
}
