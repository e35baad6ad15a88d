/*
 * Click handler for the admin toggle in the edit-access dialog of an existing employee: it flips
 * admin on emplist.element[position] between "1" and "0" and recolours the toggle to match.
 */
package com.zallelin.constructor

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import com.zallelin.constructor.model.EmployeeListModel
import kotlin.jvm.internal.Ref

/**
 * Reads the list through the ref on each click, so it acts on whatever list the ref holds at that
 * time.
 */
internal class AssignedEmployeeAdminAccessListener (private val emplist: Ref.ObjectRef<ArrayList<EmployeeListModel>>, private val position: Int, private val txtAdmin: Ref.ObjectRef<TextView>) : View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            // toString() turns a null admin into "null", so any value other than "1", null
            // included, becomes "1".
            if (emplist.element[position].admin.toString() == "1") {
                emplist.element[position].admin = "0"
                txtAdmin.element.setBackgroundColor(Color.parseColor("#BABABA"))
            } else {
                // Blue marks the granted state and grey the revoked one, as in the access toggles.
                emplist.element[position].admin = "1"
                txtAdmin.element.setBackgroundColor(Color.parseColor("#1E81E4"))
            }
        } catch (e: Exception) {
            // Failures such as a position outside the list are caught and only logged.
            Log.e("txtAdmin Exception", e.toString())
        }

    }
}
