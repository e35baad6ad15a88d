/*
 * Handles the submit button of requestForm. It first rejects an empty title, an empty date or an
 * empty item list with form.showErrorMessage, then saves new requests through form.saveRequest.
 * For an existing request, it compares the edit fields, items, project, location and urgent flag
 * against requestDetModel_origin and records the result in the shared make_changes_before_submit
 * flag. A changed request asks for confirmation, checks the inputs again and calls
 * form.editRequest. An unchanged one calls form.callFunctionApi with "submit" and shows no popup.
 */
package com.zallelin.constructor

import android.util.Log
import android.view.View
import android.widget.Toast
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.requestForm.Companion.itemList1
import com.zallelin.constructor.requestForm.Companion.make_changes_before_submit
import com.zallelin.constructor.requestForm.Companion.requestDetModel_origin
import com.zallelin.constructor.requestForm.Companion.requestId1
import com.zallelin.constructor.requestForm.Companion.selectedLocation
import com.zallelin.constructor.utils.ConfirmPopUP

internal class SubmitRequestListener(private val form: requestForm) : View.OnClickListener {

    override fun onClick(view: View) {

        // The when takes the first matching branch, so validation errors win over the "Add" check,
        // and no comparison against requestDetModel_origin is made when form.from is "Add".
        when {
            form.titleEdit.text.toString() == "" -> form.showErrorMessage(form, "Please provide title for this project.")
            form.datePickerEdit.text.toString() == "" -> form.showErrorMessage(form, "Please select your excepted date.")
            itemList1.size == 0 -> form.showErrorMessage(form, "Please add item before submit.")
            form.from == "Add" -> form.saveRequest()
            else -> {

                // Compare the edited request with the originally loaded one
                make_changes_before_submit = false
                // Any exception here, such as a null reached through !! or an index missing from
                // the original item list, is caught and treated as a change.
                try {
                    // These copies must stay before the comparison chain, which reads form.title,
                    // form.expected_date and form.remark.
                    form.title = form.titleEdit.text.toString()
                    form.expected_date = form.datePickerEdit.text.toString()
                    form.remark = form.remarkEdit.text.toString()

                    // Items are compared by position, so reordering the same items counts as a
                    // change, and so does an added or removed item.
                    if (requestDetModel_origin.items!!.size != itemList1.size) make_changes_before_submit = true
                    // Only indices of the edited list are visited. With 2 edited items against 3
                    // originals, the third original is never read, and the size check above has
                    // already set the flag.
                    for (i in itemList1.indices) {

                        // Within one item, the nested checks stop at the first differing field, in
                        // the order itemName, quantity, uom, comment, image count, then image
                        // URLs.
                        if (requestDetModel_origin.items!![i].itemName!! != itemList1[i].itemName) {
                            make_changes_before_submit = true
                        } else {
                            if (requestDetModel_origin.items!![i].quantity!! != itemList1[i].quantity) {
                                make_changes_before_submit = true
                            } else {
                                if (requestDetModel_origin.items!![i].uom!! != itemList1[i].uom) {
                                    make_changes_before_submit = true
                                } else {
                                    if (requestDetModel_origin.items!![i].comment!! != itemList1[i].comment) {
                                        make_changes_before_submit = true
                                    } else {
                                        if (requestDetModel_origin.items!![i].imageList!!.size != itemList1[i].imageList!!.size) {
                                            make_changes_before_submit = true
                                        } else {
                                            if (requestDetModel_origin.items!![i].imageList!!.size == itemList1[i].imageList!!.size) {
                                                // Image URLs are matched by position, so the same
                                                // images in another order count as a change.
                                                for (j in itemList1[i].imageList!!.indices) {
                                                    if (requestDetModel_origin.items!![i].imageList!![j].imageUrl != itemList1[i].imageList!![j].imageUrl) {
                                                        make_changes_before_submit = true
                                                    }
                                                }
                                            } else {
                                                make_changes_before_submit = false
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The title is compared as just read from titleEdit.
                    if (requestForm.selectedProject.projectId != requestDetModel_origin.projectId) {
                        // Only the first differing field of this chain matters, so later fields
                        // are not compared once one differs.
                        make_changes_before_submit = true
                    } else if (selectedLocation.code != requestDetModel_origin.locationId) {
                        make_changes_before_submit = true
                    } else if (form.title != requestDetModel_origin.title) {
                        make_changes_before_submit = true
                    } else if (form.expected_date != requestDetModel_origin.expectedDate) {
                        make_changes_before_submit = true
                    } else if (form.remark != requestDetModel_origin.remark) {
                        make_changes_before_submit = true
                    } else if (requestForm.isCheckedUrgent != requestDetModel_origin.urgent) {
                        // isCheckedUrgent holds "1" or "0" from UrgentCheckListener and is
                        // compared with the original's urgent value as text.
                        make_changes_before_submit = true
                    }
                } catch (e: Exception) {
                    Log.e("excption ", "excptt_make_changes_before_submit: " + e.toString())
                    e.printStackTrace()
                    // A failed comparison is treated as a change, which sends the request through
                    // the confirmed edit path rather than a plain submit.
                    make_changes_before_submit = true
                }

                if (make_changes_before_submit) {
                    // The same three checks as at the top run again when Yes is pressed, and
                    // form.editRequest runs only if all of them pass. No does nothing.
                    ConfirmPopUP(form, "Are you sure to submit this request?", "Yes", "No", object : ClickListener<Boolean> {
                        override fun onClick(clicked: Boolean) {
                            if (clicked) {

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
                    // When no edits are found, the stored request is submitted at once by its id,
                    // with no confirmation popup, unlike the changed path.
                    form.callFunctionApi(requestId1.id.toString(), "submit")
                }
            }
        }

    }
}
