/*
 * Shows the employees assigned to one project and lets the user change their roles or add people,
 * then send the result back. onCreate loads the current assignment from the server into
 * employee_list, which the RecyclerView adapter shows. The edit and add dialogs change that list
 * in place and reveal btn_update, whose click sends the whole list in one request. Each employee's
 * roles live in a six-character access string of "1"/"0" flags, plus separate admin and limit
 * fields, and the toggle listener classes rewrite them through Ref holders shared with the
 * dialogs. employee_list, user_list and btn_update are static so those helper classes can reach
 * them.
 */
package com.zallelin.constructor

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.adapter.AddNewUserListAdapter
import com.zallelin.constructor.adapter.AssignedEmployeeListAdapter
import com.zallelin.constructor.fragment.AccessRightFragment
import com.zallelin.constructor.model.EmployeeListModel
import com.zallelin.constructor.model.UpdateUserListModel
import com.zallelin.constructor.model.UserListModel
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * The employees assigned to one project (extras project_id, project_name, project_code,
 * project_description) and their roles; the list is edited here and saved with btn_update.
 */
class AssignedEmployee : AppCompatActivity() {

    /**
     * Static state outlives any one activity; onCreate resets employee_list but not user_list.
     */
    companion object {
        /**
         * Reassigned, not cleared, in onCreate and after each successful load, so a reference
         * taken earlier still points to the old list.
         */
        var employee_list: ArrayList<EmployeeListModel> = ArrayList()
        /**
         * Assigned in onCreate; the Save handlers of both dialogs make it visible after an edit.
         */
        lateinit var btn_update: Button
        /**
         * Candidates for the add-user picker; AddUserItemClickListener and show_new_emp_edit_popup
         * index it by the picked row position.
         */
        var user_list: ArrayList<UserListModel> = ArrayList()
    }

    lateinit var sp: SharedPreference
    lateinit var empAdapter: AssignedEmployeeListAdapter
    lateinit var recyclerView: RecyclerView
    /**
     * Read from the launching intent's extras; each is null when its extra is missing.
     */
    var mProjectID: String? = null
    var mProjectName: String? = null
    var mProjectCode: String? = null
    var mProjectDescription: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sp = SharedPreference(this)
        setContentView(R.layout.activity_assigned_employee)
        mProjectID = intent.getStringExtra("project_id")
        mProjectName = intent.getStringExtra("project_name")
        mProjectCode = intent.getStringExtra("project_code")
        mProjectDescription = intent.getStringExtra("project_description")
        // String concatenation shows a missing code or name as the text "null".
        setTitle(mProjectCode + " " + mProjectName)

        recyclerView = findViewById<View>(R.id.asnemp_recycler_list) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Starts with an empty list and adapter so the screen can draw before the server replies.
        employee_list = ArrayList()
        empAdapter = AssignedEmployeeListAdapter(this, employee_list)
        recyclerView.adapter = empAdapter
        AssignedEmployeeSwipeHelper(this, this, recyclerView).attachSwipe()

        btn_update = findViewById<View>(R.id.asnemp_btn_update) as Button
        // Sends the whole employee_list, not only the rows that changed.
        btn_update.setOnClickListener { callAPI_update_role() }
        findViewById<View>(R.id.asnemp_btn_add).setOnClickListener { show_add_new_user_popup() }

        // Called last because its onResponse writes to recyclerView and empAdapter, which must
        // already exist.
        callAPI_get_project()
    }

    /**
     * Loads the project's assigned employees. On status "1" the JSON response array becomes a new
     * employee_list with a new adapter; any other status shows the server's msg as a toast.
     */
    fun callAPI_get_project() {
        val params = JsonObject()
        // A missing userId preference is sent as an empty string.
        params.addProperty("user_id", sp.pref.getString("userId", "")!!.toString())
        params.addProperty("project_id", mProjectID)
        // Offline, no request is made and only a toast is shown.
        if (UtilValidate.isConnectivity(this)) {
            RestServiceBuilder.getApiService()!!.getProjectData(params).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    try {
                        // body()!! throws when Retrofit delivers no body, for example on an HTTP
                        // error code; the catch below then logs it.
                        val obj = JSONObject(response.body()!!.toString())
                        if (obj.getString("status") == "1") {
                            employee_list = Gson().fromJson(obj.getJSONArray("response").toString(), AssignedEmployeeEmpListTypeToken().type)
                            // A new adapter is needed because employee_list now names a different
                            // object from the one the old adapter holds.
                            empAdapter = AssignedEmployeeListAdapter(this@AssignedEmployee, employee_list)
                            recyclerView.adapter = empAdapter
                        } else {
                            Toast.makeText(this@AssignedEmployee, obj.getString("msg"), Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        // Parse failures and missing keys are only logged, so the screen stays on
                        // its previous list.
                        Log.e("error1", e.toString())
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Toast.makeText(this@AssignedEmployee, "Sorry, Some error occurred please try again later..", Toast.LENGTH_LONG).show()
                }
            })
        } else {
            Toast.makeText(this, "Sorry, network error!", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Saves the list of this project; with projects ticked in Access Right, the roles are given in
     * each ticked project instead.
     */
    fun callAPI_update_role() {
        val params = JsonObject()
        params.addProperty("user_id", sp.pref.getString("userId", "")!!.toString())
        params.addProperty("project_id", mProjectID)
        if (!UtilValidate.isConnectivity(this)) {
            Toast.makeText(this, "Sorry, network error!", Toast.LENGTH_LONG).show()
        } else if (AccessRightFragment.selected_project_list.isEmpty()) {
            // Gson serializes each employee with all its current fields, so admin and limit
            // changes travel with the access string.
            params.add("employee_list", Gson().toJsonTree(employee_list))
            // Both branches share AssignedEmployeeUpdateRoleCallback for the reply.
            RestServiceBuilder.getApiService()!!.updateRole(params).enqueue(AssignedEmployeeUpdateRoleCallback(this))
        } else {
            // One entry per project and employee pair, e.g. two ticked projects and three
            // employees give six entries; each carries only user_id, project_id and the access
            // string as role.
            val users = ArrayList<UpdateUserListModel>()
            for (project in AccessRightFragment.selected_project_list) {
                for (emp in employee_list) {
                    val user = UpdateUserListModel()
                    user.user_id = emp.user_id
                    user.project_id = project.project_Id
                    user.role = emp.access
                    users.add(user)
                }
            }
            params.add("users", Gson().toJsonTree(users))
            RestServiceBuilder.getApiService()!!.updateMultipleRole(params).enqueue(AssignedEmployeeUpdateRoleCallback(this))
        }
    }

    /**
     * Opens the user picker and then starts LoadGetAllUserApiTask to fill it. The list view,
     * adapter and dialog go into Ref holders because the task and the listeners set or read them
     * after this method has returned.
     */
    fun show_add_new_user_popup() {
        val view = layoutInflater.inflate(R.layout.popup_dialog_add_prjct_lct, null)
        val user_listview = Ref.ObjectRef<ListView?>()
        user_listview.element = view.findViewById(R.id.add_prjloc_listview)
        // Empty until the task fills it; the ?. calls below make typing before then do nothing.
        val mAddNewUserListAdapter = Ref.ObjectRef<AddNewUserListAdapter?>()
        val alertDialog = Ref.ObjectRef<AlertDialog>()
        alertDialog.element = AlertDialog.Builder(this).setView(view).create()
        view.findViewById<View>(R.id.add_prjloc_close_btn).setOnClickListener(AddUserPopupDismissListener(alertDialog))
        // The filter narrows user_list itself, so a picked row's position still indexes user_list.
        view.findViewById<EditText>(R.id.add_prjloc_search_user).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mAddNewUserListAdapter.element?.filter(s.toString().toLowerCase(Locale.getDefault()))
                mAddNewUserListAdapter.element?.notifyDataSetChanged()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Shown before the task is started, so the picker is on screen while its list is still
        // empty.
        alertDialog.element.show()
        LoadGetAllUserApiTask(this, mAddNewUserListAdapter, user_listview, alertDialog).execute()
    }

    /** The access-right dialog; its views come back in Ref holders, as the toggle listeners take them. */
    private fun accessDialog(name: String?, code: String?): Dialog {
        val adDialog = Dialog(this)
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        adDialog.setContentView(R.layout.popup_dialog_edit_access_right)
        // Outside taps cannot close it; the back key still cancels, which in showEditDialog
        // restores the old roles.
        adDialog.setCanceledOnTouchOutside(false)
        adDialog.findViewById<TextView>(R.id.editasrt_name_txtview).text = name
        adDialog.findViewById<TextView>(R.id.editasrt_code_txtview).text = code
        return adDialog
    }

    /**
     * Wraps a view looked up in the dialog so listener classes can share it; element is null when
     * the id is missing from the dialog's layout.
     */
    private fun <T : View> ref(adDialog: Dialog, id: Int): Ref.ObjectRef<T> {
        val r = Ref.ObjectRef<T>()
        r.element = adDialog.findViewById(id)
        return r
    }

    /** Marks the role toggles that are on (access "1" at their index, or admin "1") in blue. */
    private fun showRoles(emp: EmployeeListModel, toggles: List<TextView>, txtAdmin: TextView) {
        // Only flags set to "1" change colour; the others keep the layout's default. A null
        // access, or one shorter than the toggle list, throws.
        for (i in toggles.indices) {
            if (emp.access!![i].toString() == "1") toggles[i].setBackgroundColor(Color.parseColor("#1E81E4"))
        }
        if (emp.admin == "1") txtAdmin.setBackgroundColor(Color.parseColor("#1E81E4"))
    }

    /**
     * Edits employee_list[position] in place. Toggle clicks change access and admin at once. Save
     * then writes the limit fields and reveals btn_update, while Cancel or back restores access
     * and admin to their values when the dialog opened.
     */
    fun showEditDialog(position: Int) {
        // The live list entry, not a copy, so toggles are visible in the list right away.
        val emp = employee_list[position]
        val adDialog = accessDialog(emp.employee_Name, emp.user_Name)
        val emplist = Ref.ObjectRef<ArrayList<EmployeeListModel>>()
        // Holds the same list object as employee_list at this moment, so the listeners' writes by
        // position land on emp.
        emplist.element = employee_list
        val txtApprover = ref<TextView>(adDialog, R.id.editasrt_approver_txtview)
        val txtPurchaser = ref<TextView>(adDialog, R.id.editasrt_purchaser_txtview)
        val txtRequestor = ref<TextView>(adDialog, R.id.editasrt_requestor_txtview)
        val txtPoApprover = ref<TextView>(adDialog, R.id.editasrt_poapprover_txtview)
        val txtSubmitter = ref<TextView>(adDialog, R.id.editasrt_submitter_txtview)
        val txtPoSubmitter = ref<TextView>(adDialog, R.id.editasrt_posubmitter_txtview)
        val txtAdmin = ref<TextView>(adDialog, R.id.editasrt_admin_txtview)
        val layoutLimited = ref<LinearLayout>(adDialog, R.id.editasrt_limited_layout)
        val checkBoxLimited = ref<CheckBox>(adDialog, R.id.editasrt_limited_checkBox)
        val editTextLimited = ref<EditText>(adDialog, R.id.editasrt_limited_edittxt)
        val strLimit = Ref.ObjectRef<String>()
        // A null limit counts as off ("0"), and a null amount as empty.
        strLimit.element = emp.limit ?: "0"
        val strLimitAmount = Ref.ObjectRef<String>()
        strLimitAmount.element = emp.limit_amount ?: ""

        // View order must match the access string: approver 0, purchaser 1, requestor 2, PO
        // approver 3, submitter 4, PO submitter 5, as the index-based listeners use 3, 4 and 5.
        showRoles(emp, listOf(txtApprover.element, txtPurchaser.element, txtRequestor.element, txtPoApprover.element, txtSubmitter.element, txtPoSubmitter.element), txtAdmin.element)
        // Installed before isChecked is set below, so that assignment also updates strLimit and
        // the amount field's visibility when it changes the box.
        checkBoxLimited.element.setOnCheckedChangeListener { _, isChecked ->
            strLimit.element = if (isChecked) "1" else "0"
            editTextLimited.element.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        // The limit controls appear only while the PO approver flag, index 3, is on.
        if (emp.access!![3].toString() == "1") {
            layoutLimited.element.visibility = View.VISIBLE
            editTextLimited.element.setText(strLimitAmount.element)
            checkBoxLimited.element.isChecked = strLimit.element == "1"
        }

        txtApprover.element.setOnClickListener(AssignedEmployeeApproverAccessListener(emplist, position, txtApprover))
        txtPurchaser.element.setOnClickListener(AssignedEmployeePurchaserAccessListener(emplist, position, txtPurchaser))
        txtRequestor.element.setOnClickListener(AssignedEmployeeRequestorAccessListener(emplist, position, txtRequestor))
        // The PO approver toggle also gets the limit views and state, since turning it off resets
        // the limit.
        txtPoApprover.element.setOnClickListener(AssignedEmployeePoApproverAccessListener(emplist, position, layoutLimited, txtPoApprover, checkBoxLimited, strLimit, strLimitAmount, editTextLimited))
        txtSubmitter.element.setOnClickListener(AssignedEmployeeSubmitterAccessListener(emplist, position, txtSubmitter))
        txtPoSubmitter.element.setOnClickListener(AssignedEmployeePoSubmitterAccessListener(emplist, position, txtPoSubmitter))
        txtAdmin.element.setOnClickListener(AssignedEmployeeAdminAccessListener(emplist, position, txtAdmin))
        adDialog.findViewById<View>(R.id.editasrt_cancel_btn).setOnClickListener(AssignedEmployeeEditCancelListener(adDialog))
        // Strings are immutable, so keeping these references is enough to restore them; the limit
        // fields need no rollback because only Save writes them.
        val oldAccess = emp.access
        val oldAdmin = emp.admin
        adDialog.setOnCancelListener { emp.access = oldAccess; emp.admin = oldAdmin }
        adDialog.findViewById<View>(R.id.editasrt_save_btn).setOnClickListener {
            emp.limit = strLimit.element
            // The amount is read from the field at Save time, so text typed after ticking the box
            // is kept; with the limit off it is stored empty.
            emp.limit_amount = if (strLimit.element == "1") editTextLimited.element.text.toString() else ""
            empAdapter.notifyDataSetChanged()
            btn_update.visibility = View.VISIBLE
            adDialog.dismiss()
        }
        adDialog.show()
    }

    /** The access-right dialog for user_list[position], who is added to employee_list on Save. */
    fun show_new_emp_edit_popup(position: Int) {
        // A Ref so the toggle listeners can change the model being built here.
        val mEmpModel = Ref.ObjectRef<EmployeeListModel>()
        mEmpModel.element = EmployeeListModel()
        mEmpModel.element.user_id = user_list[position].employee_Id
        mEmpModel.element.employee_Name = user_list[position].employee_Name
        mEmpModel.element.user_Name = user_list[position].user_Name
        // Every role starts off and no limit is set, so Save with no toggles adds a user with no
        // access.
        mEmpModel.element.admin = "0"
        mEmpModel.element.access = "000000"
        mEmpModel.element.limit = "0"
        mEmpModel.element.limit_amount = ""
        val adDialog = accessDialog(mEmpModel.element.employee_Name, mEmpModel.element.user_Name)
        val txtApprover = ref<TextView>(adDialog, R.id.editasrt_approver_txtview)
        val txtPurchaser = ref<TextView>(adDialog, R.id.editasrt_purchaser_txtview)
        val txtRequestor = ref<TextView>(adDialog, R.id.editasrt_requestor_txtview)
        val txtPoApprover = ref<TextView>(adDialog, R.id.editasrt_poapprover_txtview)
        val txtSubmitter = ref<TextView>(adDialog, R.id.editasrt_submitter_txtview)
        val txtPoSubmitter = ref<TextView>(adDialog, R.id.editasrt_posubmitter_txtview)
        val txtAdmin = ref<TextView>(adDialog, R.id.editasrt_admin_txtview)
        val layoutLimited = ref<LinearLayout>(adDialog, R.id.editasrt_limited_layout)
        val checkBoxLimited = ref<CheckBox>(adDialog, R.id.editasrt_limited_checkBox)
        val editTextLimited = ref<EditText>(adDialog, R.id.editasrt_limited_edittxt)

        txtApprover.element.setOnClickListener(AccessToggleApproverListener(mEmpModel, txtApprover))
        txtPurchaser.element.setOnClickListener(AccessTogglePurchaserListener(mEmpModel, txtPurchaser))
        txtRequestor.element.setOnClickListener(AccessToggleRequestorListener(mEmpModel, txtRequestor))
        txtPoApprover.element.setOnClickListener(AssignedEmployeeLimitedClickListener(mEmpModel, layoutLimited, txtPoApprover, checkBoxLimited, editTextLimited))
        txtSubmitter.element.setOnClickListener(AssignedEmployeeSubmitterClickListener(mEmpModel, txtSubmitter))
        txtPoSubmitter.element.setOnClickListener(AssignedEmployeePoSubmitterClickListener(mEmpModel, txtPoSubmitter))
        txtAdmin.element.setOnClickListener(AssignedEmployeeAdminClickListener(mEmpModel, txtAdmin))
        // Cancel needs no rollback: the model joins employee_list only on Save.
        adDialog.findViewById<View>(R.id.editasrt_cancel_btn).setOnClickListener(AssignedEmployeeDismissClickListener(adDialog))
        adDialog.findViewById<View>(R.id.editasrt_save_btn).setOnClickListener {
            // Reads the amount only when the limit is on; otherwise it stays empty.
            if (mEmpModel.element.limit == "1") mEmpModel.element.limit_amount = editTextLimited.element.text.toString()
            // No duplicate check here; AddUserItemClickListener checks before this dialog opens.
            employee_list.add(mEmpModel.element)
            empAdapter.notifyDataSetChanged()
            btn_update.visibility = View.VISIBLE
            adDialog.dismiss()
        }
        adDialog.show()
    }
}
