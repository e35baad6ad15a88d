/*
 * Handles the approve button of requestForm by first deciding whether the user has edited the
 * loaded request, and keeps that answer in the shared make_changes_before_approve flag. The edit
 * fields are copied into the form, then the items, project, location, texts and urgent flag are
 * compared against requestDetModel_origin. Both outcomes ask for confirmation through
 * ConfirmPopUP. A changed request is then validated and passed to form.editRequest, while an
 * unchanged one goes straight to form.callFunctionApi with an action chosen from the request's
 * status.
 */
package com.zallelin.constructor

import android.util.Log
import android.view.View
import android.widget.Toast
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.requestForm.Companion.itemList1
import com.zallelin.constructor.requestForm.Companion.make_changes_before_approve
import com.zallelin.constructor.requestForm.Companion.requestDetModel_origin
import com.zallelin.constructor.requestForm.Companion.requestId1
import com.zallelin.constructor.requestForm.Companion.selectedLocation
import com.zallelin.constructor.utils.ConfirmPopUP

internal class ApproveRequestListener(private val form: requestForm) : View.OnClickListener {

    /**
     * The flag is reset at the start of every click because it is a companion field shared with
     * the form, so a result from an earlier click would otherwise carry over.
     */
    override fun onClick(view: View) {

        // Compare the edited request with the originally loaded one
        make_changes_before_approve = false
        // Any exception in the comparison, such as a null reached through !!, is caught and counts
        // as a change, so the edits are saved before the approval.
        try {
            // These copies must come before the comparison chain below, which reads form.title,
            // form.expected_date and form.remark rather than the edit text.
            form.title = form.titleEdit.text.toString()
            form.expected_date = form.datePickerEdit.text.toString()
            form.remark = form.remarkEdit.text.toString()
            // Items are matched by index against the original, so a reordered list counts as
            // changed, and so does an added or removed item. Images of equal-sized lists are
            // compared URL by URL.
            if (requestDetModel_origin.items!!.size != itemList1.size) make_changes_before_approve = true
            // Only indices of the edited list are visited. With 3 edited items against 2
            // originals, index 2 throws out of range and the catch sets the flag anyway; with 2
            // against 3, the size check above has already set it.
            for (i in itemList1.indices) {

                if (requestDetModel_origin.items!![i].itemName!! != itemList1[i].itemName) {
                    make_changes_before_approve = true
                } else {
                    if (requestDetModel_origin.items!![i].quantity!! != itemList1[i].quantity) {
                        make_changes_before_approve = true
                    } else {
                        if (requestDetModel_origin.items!![i].uom!! != itemList1[i].uom) {
                            make_changes_before_approve = true
                        } else {
                            if (requestDetModel_origin.items!![i].comment!! != itemList1[i].comment) {
                                make_changes_before_approve = true
                            } else {
                                if (requestDetModel_origin.items!![i].imageList!!.size != itemList1[i].imageList!!.size) {
                                    make_changes_before_approve = true
                                } else {
                                    if (requestDetModel_origin.items!![i].imageList!!.size == itemList1[i].imageList!!.size) {
                                        for (j in itemList1[i].imageList!!.indices) {
                                            if (requestDetModel_origin.items!![i].imageList!![j].imageUrl != itemList1[i].imageList!![j].imageUrl) {
                                                make_changes_before_approve = true
                                            }
                                        }
                                    } else {
                                        make_changes_before_approve = false
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Title, expected date and remark use the values just read from the edit fields.
            if (requestForm.selectedProject.projectId != requestDetModel_origin.projectId) {
                make_changes_before_approve = true
            } else if (selectedLocation.code != requestDetModel_origin.locationId) {
                make_changes_before_approve = true
            } else if (form.title != requestDetModel_origin.title) {
                make_changes_before_approve = true
            } else if (form.expected_date != requestDetModel_origin.expectedDate) {
                make_changes_before_approve = true
            } else if (form.remark != requestDetModel_origin.remark) {
                make_changes_before_approve = true
            } else if (requestForm.isCheckedUrgent != requestDetModel_origin.urgent) {
                // This is reached only when every earlier field matches. isCheckedUrgent is the
                // "1" or "0" text set by UrgentCheckListener and is compared with the original as
                // text.
                make_changes_before_approve = true
            }

        } catch (e: Exception) {
            Log.e("excption ", "excpt=make_changes_before_approve: " + e.toString())
            // An exception leaves the comparison unfinished, so the request is treated as changed
            // and routed through the edit path, where the user can still decline.
            make_changes_before_approve = true
        }

        // Changed requests are not approved here. After a Yes, the inputs are checked and
        // form.editRequest runs instead of the approve call in the other branch.
        if (make_changes_before_approve) {
            ConfirmPopUP(form, "Are you sure to approve this request?", "Yes", "No", object : ClickListener<Boolean> {
                override fun onClick(clicked: Boolean) {
                    if (clicked) {

                        // Checks run in order and only the first failure is shown as a long Toast,
                        // so an empty title, an empty date or an empty item list each block the
                        // edit call.
                        when {
                            form.titleEdit.text.toString() == "" -> Toast.makeText(form, "Please provide title for this project.", Toast.LENGTH_LONG).show()
                            form.datePickerEdit.text.toString() == "" -> Toast.makeText(form, "Please select your excepted date.", Toast.LENGTH_LONG).show()
                            itemList1.size == 0 -> Toast.makeText(form, "Please add item before submit.", Toast.LENGTH_LONG).show()
                            else -> form.editRequest()
                        }
                    }
                }
            }).show()
        } else {

            // With no edits, a Yes sends the action for requestId1 straight away, and a No leaves
            // everything as it was.
            ConfirmPopUP(form,
                    "Are you sure to approve this request?",
                    "Yes", "No",
                    object : ClickListener<Boolean> {
                        override fun onClick(clicked: Boolean) {
                            if (clicked) {
                                Log.e("requestId1.status", requestId1.status.toString() + "")
                                // Status is compared as the string "4", which selects
                                // "approveCancelApprove". Any other status, including null, sends
                                // "approve".
                                if (requestId1.status == "4") {
                                    form.callFunctionApi(requestId1.id.toString(), "approveCancelApprove")
                                } else {
                                    form.callFunctionApi(requestId1.id.toString(), "approve")
                                }
                            }
                        }
                    }).show()

        }
    }
}
