/*
 * Displays employees as RecyclerView rows showing the name, user name, an admin yes/no and the
 * role names decoded from each model's access flag string, and lets a row be deleted or its roles
 * edited in a dialog. Binding reads from empList, while delete and the edit dialog work on the
 * shared AssignedEmployee.employee_list by the same position and then rebuild every row with
 * notifyDataSetChanged. Both paths make AssignedEmployee.btn_update visible. The dialog rewrites
 * the model's access string in place as each role is toggled, and puts back the original if the
 * dialog is cancelled.
 */
package com.zallelin.constructor.adapter

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.AssignedEmployee
import com.zallelin.constructor.R
import com.zallelin.constructor.model.EmployeeListModel

import java.util.ArrayList

/**
 * context is used to build the edit dialog, and empList sets both the row count and the content of
 * each bound row.
 */
class AssignedEmployeeListAdapter(var context: Context, var empList: ArrayList<EmployeeListModel>) :
    RecyclerView.Adapter<AssignedEmployeeListAdapter.ViewHolder>() {
    private var view: View? = null
    private var mClickListener: ItemClickListener? = null
    private var viewHolder: ViewHolder? = null
    internal var ed: SharedPreferences.Editor? = null

    /**
     * Each call inflates a new row, and the view and viewHolder fields are overwritten each time,
     * so they refer only to the most recently created row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view = LayoutInflater.from(parent.context)
            .inflate(R.layout.customrow_assigned_employee, parent, false)

        viewHolder = ViewHolder(view!!)
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.emp_name_txtView.setText(": " + empList[position].employee_Name)
        holder.user_name_txtView.setText(": " + empList[position].user_Name)

        // Only the exact string "1" counts as admin, and any other value shows No.
        if (empList[position].admin == "1") {
            holder.admin_txtView.setText(": Yes")
        } else {
            holder.admin_txtView.setText(": No")
        }
        holder.edit_delete_layout.setVisibility(View.GONE)

        Log.e("====access ", empList[position].access)
        // Each character of the access string is a "0"/"1" flag for one role
        var roles = ""
        // access must be non-null and at least five characters long. Indexes 0 to 4 are read
        // without a check and !! throws on null, so a shorter or missing value ends the bind with
        // an exception.
        if (empList[position].access!![0].toString() == "1") {
            roles = "$roles" + "Approver" + ", "
        }
        if (empList[position].access!![1].toString() == "1") {
            roles = roles + "Purchaser, "
        }
        if (empList[position].access!![2].toString() == "1") {
            roles = roles + "Requestor, "
        }
        if (empList[position].access!![3].toString() == "1") {
            roles = roles + "Purchase Approver, "
        }
        if (empList[position].access!![4].toString() == "1") {
            roles = roles + "Submitter, "
        }
        // The sixth flag is optional. It is read only when the string is exactly six characters
        // long, so a five-character string never lists Po Submitter.
        if (empList[position].access!!.length == 6 && empList[position].access!![5].toString() == "1") {
            roles = roles + "Po Submitter, "
        }
        // Each matched role adds a trailing ", " that dropLast(2) strips. For "101001" the text
        // becomes ": Approver, Requestor, Po Submitter", and for "00000" only ": " is shown.
        if (roles.isEmpty()) {
            holder.access_txtView.setText(": ")
        } else {
            holder.access_txtView.setText(": " + roles.dropLast(2))
        }
        Log.e("==access_string==", roles)

        holder.txt_whole_view.setOnClickListener {
        }

        // position is the index captured when this row was bound. The full refresh after removal
        // rebinds every row, so each delete and edit listener is attached again with its shifted
        // index.
        holder.delete_txtView.setOnClickListener {
            AssignedEmployee.employee_list.removeAt(position)
            notifyDataSetChanged()
            AssignedEmployee.btn_update.visibility = View.VISIBLE
            Log.e("====", "Click delete_txtView")
        }
        holder.edit_txtView.setOnClickListener {
            showEditDialog(position)
            Log.e("====", "Click edit_txtView")
        }
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView then reuses a holder
     * only for the same position, and onCreateViewHolder runs for each new position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return empList.size
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets text,
     * visibility and listeners.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var isShow = true
        var emp_name_txtView: TextView = itemView.findViewById(R.id.asnemp_emp_name_txtview)
        var user_name_txtView: TextView = itemView.findViewById(R.id.asnemp_user_name_txtview)
        var admin_txtView: TextView = itemView.findViewById(R.id.asnemp_admin_txtview)
        var access_txtView: TextView = itemView.findViewById(R.id.asnemp_access_txtview)
        var whole_card_view: RelativeLayout =
            itemView.findViewById(R.id.asnemp_whole_row_view)
        var txt_whole_view: LinearLayout =
            itemView.findViewById(R.id.asnemp_whole_row_view1)
        var edit_delete_layout: LinearLayout =
            itemView.findViewById(R.id.asnemp_editdel_layout)
        var edit_txtView: TextView = itemView.findViewById(R.id.asnemp_edit)
        var delete_txtView: TextView = itemView.findViewById(R.id.asnemp_delete)

        override fun onClick(v: View) {
            mClickListener?.onItemClick(view, adapterPosition)
        }
    }

    /**
     * Builds and shows a dialog for the employee at position in AssignedEmployee.employee_list,
     * with one toggle for each of flags 0 to 4. The sixth flag is shown in the row but has no
     * toggle here.
     */
    fun showEditDialog(position: Int) {
        val adDialog = Dialog(context)
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        adDialog.setContentView(R.layout.popup_dialog_edit_access_right)
        adDialog.setTitle("Access Right")
        // Touching outside does not close the dialog, but the back key still cancels it, which
        // runs the cancel listener that restores the old access string.
        adDialog.setCanceledOnTouchOutside(false)
        // The toggles below write new access strings into these model objects as soon as each is
        // clicked; cancel and back put the access string back as it was. Save only reassigns the
        // list, refreshes the rows and shows the update button.
        var emplist: ArrayList<EmployeeListModel> = AssignedEmployee.employee_list
        // Strings are immutable, so oldAccess keeps the value from before any toggle, even though
        // each toggle assigns a new string to access.
        val oldAccess = emplist[position].access

        var txtName: TextView? = null
        var txtCode: TextView? = null
        var txtApprover: TextView? = null
        var txtPurchaser: TextView? = null
        var txtRequestor: TextView? = null
        var txtPoApprover: TextView? = null
        var txtSubmitter: TextView? = null
        var cancelBtn: TextView? = null
        var saveBtn: TextView? = null

        txtName = adDialog.findViewById(R.id.editasrt_name_txtview)
        txtCode = adDialog.findViewById(R.id.editasrt_code_txtview)
        txtApprover = adDialog.findViewById(R.id.editasrt_approver_txtview)
        txtPurchaser = adDialog.findViewById(R.id.editasrt_purchaser_txtview)
        txtRequestor = adDialog.findViewById(R.id.editasrt_requestor_txtview)
        txtPoApprover = adDialog.findViewById(R.id.editasrt_poapprover_txtview)
        txtSubmitter = adDialog.findViewById(R.id.editasrt_submitter_txtview)
        cancelBtn = adDialog.findViewById(R.id.editasrt_cancel_btn)
        saveBtn = adDialog.findViewById(R.id.editasrt_save_btn)

        // Name and code come from the shared list, which is the same list that emplist refers to
        // here.
        txtName.setText(AssignedEmployee.employee_list[position].employee_Name)
        txtCode.setText(AssignedEmployee.employee_list[position].user_Name)


        // Only set flags get the highlight colour here. A cleared flag keeps the background from
        // the layout until it is toggled.
        if (emplist[position].access!![0].toString() == "1") {
            txtApprover.setBackgroundColor(Color.parseColor("#1E81E4"))
        }
        if (emplist[position].access!![1].toString() == "1") {
            txtPurchaser.setBackgroundColor(Color.parseColor("#1E81E4"))
        }
        if (emplist[position].access!![2].toString() == "1") {
            txtRequestor.setBackgroundColor(Color.parseColor("#1E81E4"))
        }
        if (emplist[position].access!![3].toString() == "1") {
            txtPoApprover.setBackgroundColor(Color.parseColor("#1E81E4"))
        }
        if (emplist[position].access!![4].toString() == "1") {
            txtSubmitter.setBackgroundColor(Color.parseColor("#1E81E4"))
        }

        // Each toggle rebuilds the string from positions 0 to 4 with one position flipped, and
        // substring(5) keeps the sixth (PO submitter) flag as it was.
        txtApprover.setOnClickListener {
            // For "10110" a click gives "0" + "011" + "0" + "" = "00110". substring(5) returns an
            // empty string for a five-character value, because index 5 equals the length and does
            // not throw.
            if (emplist[position].access!![0].toString() == "1") {
                var newAccess =
                    "0" + emplist[position].access!!.substring(1, 4) + emplist[position].access!![4].toString() + emplist[position].access!!.substring(5)
                emplist[position].access = newAccess
                txtApprover.setBackgroundColor(Color.parseColor("#BABABA"))
            } else {
                var newAccess =
                    "1" + emplist[position].access!!.substring(1, 4) + emplist[position].access!![4].toString() + emplist[position].access!!.substring(5)
                emplist[position].access = newAccess
                txtApprover.setBackgroundColor(Color.parseColor("#1E81E4"))
            }
        }
        txtPurchaser.setOnClickListener {
            // Same pattern with position 1 flipped: character 0, then substring(2, 4) for
            // positions 2 and 3, then character 4 and the tail.
            if (emplist[position].access!![1].toString() == "1") {
                var newAccess =
                    emplist[position].access!![0].toString() + "0" + emplist[position].access!!.substring(
                        2,
                        4
                    ) + emplist[position].access!![4].toString() + emplist[position].access!!.substring(5)
                emplist[position].access = newAccess
                txtPurchaser.setBackgroundColor(Color.parseColor("#BABABA"))
            } else {
                var newAccess =
                    emplist[position].access!![0].toString() + "1" + emplist[position].access!!.substring(
                        2,
                        4
                    ) + emplist[position].access!![4].toString() + emplist[position].access!!.substring(5)
                emplist[position].access = newAccess
                txtPurchaser.setBackgroundColor(Color.parseColor("#1E81E4"))
            }
        }
        txtRequestor.setOnClickListener {
            // If building the new string throws, for example on a string shorter than five
            // characters, the exception is only logged, and both access and the highlight stay
            // unchanged.
            try {
                if (emplist[position].access!![2].toString() == "1") {
                    var newAccess =
                        emplist[position].access!![0].toString() + emplist[position].access!![1].toString() + "0" + emplist[position].access!![3].toString() + emplist[position].access!![4].toString() + emplist[position].access!!.substring(5)
                    emplist[position].access = newAccess
                    txtRequestor.setBackgroundColor(Color.parseColor("#BABABA"))
                } else {
                    var newAccess =
                        emplist[position].access!![0].toString() + emplist[position].access!![1].toString() + "1" + emplist[position].access!![3].toString() + emplist[position].access!![4].toString() + emplist[position].access!!.substring(5)
                    emplist[position].access = newAccess
                    txtRequestor.setBackgroundColor(Color.parseColor("#1E81E4"))
                }
            } catch (ex: Exception) {
                Log.e("txtRequestor Exception", ex.toString())
            }
        }
        txtPoApprover.setOnClickListener {
            // substring(0, 2) and character 2 keep positions 0 to 2, and position 3 is flipped.
            if (emplist[position].access!![3].toString() == "1") {
                var newAccess =
                    emplist[position].access!!.substring(0, 2) + emplist[position].access!![2].toString() + "0" + emplist[position].access!![4].toString() + emplist[position].access!!.substring(5)
                emplist[position].access = newAccess
                txtPoApprover.setBackgroundColor(Color.parseColor("#BABABA"))
            } else {
                var newAccess =
                    emplist[position].access!!.substring(0, 2) + emplist[position].access!![2].toString() + "1" + emplist[position].access!![4].toString() + emplist[position].access!!.substring(5)
                emplist[position].access = newAccess
                txtPoApprover.setBackgroundColor(Color.parseColor("#1E81E4"))
            }
        }
        txtSubmitter.setOnClickListener {
            try {
                if (emplist[position].access!![4].toString() == "1") {
                    // substring(0, 3) and character 3 keep positions 0 to 3, so "11111" becomes
                    // "11110" on the first click.
                    var newAccess =
                        emplist[position].access!!.substring(0, 3) + emplist[position].access!![3].toString() + "0" + emplist[position].access!!.substring(5)
                    emplist[position].access = newAccess
                    txtSubmitter.setBackgroundColor(Color.parseColor("#BABABA"))
                } else {
                    var newAccess =
                        emplist[position].access!!.substring(0, 3) + emplist[position].access!![3].toString() + "1" + emplist[position].access!!.substring(5)
                    emplist[position].access = newAccess
                    txtSubmitter.setBackgroundColor(Color.parseColor("#1E81E4"))
                }
            } catch (ex: Exception) {
                Log.e("txtSubmitter Exception", ex.toString())
            }
        }
        cancelBtn.setOnClickListener {
            // cancel() is used rather than dismiss() so that the cancel listener below runs and
            // the toggles are rolled back.
            adDialog.cancel()
        }
        // Runs for the cancel button and the back key. dismiss() from save does not trigger it, so
        // saved toggles stay in the model.
        adDialog.setOnCancelListener {
            emplist[position].access = oldAccess
        }
        saveBtn.setOnClickListener {
            AssignedEmployee.employee_list = emplist
            // Rebinding every row shows the role names that the toggles have already written into
            // the model.
            notifyDataSetChanged()
            AssignedEmployee.btn_update.visibility = View.VISIBLE
            adDialog.dismiss()
        }

        adDialog.show()
    }

    /**
     * Callback for row taps, given a view and the holder's adapter position.
     */
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
