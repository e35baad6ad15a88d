/*
 * Toggles the submitter flag at index 4 of an employee's access string and recolours a label to
 * match, as the other role listeners here do.
 */
package com.zallelin.constructor

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import com.zallelin.constructor.model.EmployeeListModel
import kotlin.jvm.internal.Ref

class AssignedEmployeeSubmitterClickListener(private val mEmpModel: Ref.ObjectRef<EmployeeListModel>, private val txtSubmitter: Ref.ObjectRef<TextView>) : View.OnClickListener {
    override fun onClick(view: View?) {
        try{
            // Character 4 of the access flags toggles the submitter role
            if (mEmpModel.element.access!![4].toString() == "1"){
                // Keeps indices 0 to 3 and index 5 and writes "0" at index 4, so "110111" becomes
                // "110101". Characters after index 5 are dropped.
                mEmpModel.element.access = mEmpModel.element.access!!.substring(0,3)+mEmpModel.element.access!![3].toString()+"0"+mEmpModel.element.access!![5].toString()
                txtSubmitter.element.setBackgroundColor(Color.parseColor("#BABABA"))
            }else {
                // Here "110101" becomes "110111".
                mEmpModel.element.access = mEmpModel.element.access!!.substring(0,3)+mEmpModel.element.access!![3].toString()+"1"+mEmpModel.element.access!![5].toString()
                txtSubmitter.element.setBackgroundColor(Color.parseColor("#1E81E4"))
            }
        }catch (e: Exception){
            // Exceptions from a null or too-short access string are logged and swallowed, leaving
            // access and the colour unchanged.
            Log.e("txtSubmitter Exception", e.toString())
        }
    }
}
