/*
 * Handles the server reply for loading one request into the request form screen. When the HTTP
 * reply succeeds and its status is "1", it parses the "response" JSON into requestDetModel and
 * stores it, with copied lists, in shared fields on requestForm's companion. It then fills the
 * form's text fields and item adapter, and decides which action buttons show from the role flags
 * and the request status. Steps sit in separate try blocks, so a failing step logs and skips the
 * rest of its block while later blocks still run. Each branch ends by hiding the loading bar, and
 * an HTTP error or transport failure shows a try-again message popup.
 */
package com.zallelin.constructor

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.model.requestDetModel
import com.zallelin.constructor.utils.MessagePopUp
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for the request detail call. form is the screen being filled. A non-empty
 * requestid enables the section with the chat icon, header fields, location and document button.
 * The instance itself is handed to the chat icon's listener.
 */
class RequestDetailCallback(val form: requestForm,val requestid:String): Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (response.isSuccessful()) {
            val responsestr=response.body().toString()
            // The body is logged in slices of at most 1000 characters. For a 2500-character body,
            // i runs 0..2 and logs 0–1000, 1000–2000 and 2000–2500. At exactly 2000 characters the
            // last slice is empty.
            val maxLogSize1 = 1000
            for (i in 0..responsestr.length / maxLogSize1) {
                val start = i * maxLogSize1
                var end = (i + 1) * maxLogSize1
                // Clamps the final slice to the string end so substring does not run past it.
                end = if (end > responsestr.length) responsestr.length else end
                Log.v("Response: ", responsestr.substring(start, end))
            }

            var gson = Gson()

            try {

                // Reparses the Gson body as org.json to read the top-level fields. A missing
                // status or response key throws JSONException, which lands in the outer catch and
                // skips all form filling.
                val res = JSONObject(response.body().toString())

                // Only status "1" fills the form; any other value leaves the screen unchanged
                // apart from hiding the loading bar below.
                if (res.getString("status") == "1") {
                    val json_response = res.getString("response")

                    val type_requestDetModel = object : TypeToken<requestDetModel>() {}.type

                    try {
                        // requestId1 is reset to a blank model first, so if parsing fails the
                        // later steps read that blank model rather than a previously loaded
                        // request. requestDetModel_origin is parsed separately from the same text,
                        // giving a second object apart from requestId1.
                        requestForm.requestId1 = requestDetModel()
                        requestForm.requestId1 = gson.fromJson<requestDetModel>(json_response, type_requestDetModel)

                        requestForm.requestDetModel_origin = requestDetModel()
                        requestForm.requestDetModel_origin = gson.fromJson<requestDetModel>(json_response, type_requestDetModel)

                        // logsList and uomsList get fresh copies of the parsed arrays. A null logs
                        // array throws here, is logged by the catch below, and leaves uomsList as
                        // it was.
                        requestForm.logsList = ArrayList()
                        for (logs1 in requestForm.requestId1.logs!!) {
                            requestForm.logsList.add(logs1)
                        }

                        requestForm.uomsList = ArrayList()
                        for (uoms1 in requestForm.requestId1.uom!!) {
                            requestForm.uomsList.add(uoms1)
                        }

                    } catch (e: Exception) {
                        Log.e("----", "requestId1+excpt" + e.toString())
                    }

                    // An empty requestid skips the chat icon, created date, requester, project,
                    // location and generate-document setup. The fields and buttons below are still
                    // filled.
                    if (requestid != "") {
                        var imageview_cart_icon = form.findViewById(R.id.imageview_cart_icon) as ImageView
                        imageview_cart_icon.setVisibility(View.VISIBLE)
                        imageview_cart_icon.setImageResource(R.drawable.ic_chat)

                        //chat icon click
                        imageview_cart_icon.setOnClickListener(RequestDetailChatListener(this))

                        // These header fields share one try, so a failure, such as a null project
                        // at the !! below, skips every later header and location step but not the
                        // button logic. A null or empty createdAt shows just the ": " prefix.
                        try {
                            var flag = 0
                            if (requestForm.requestId1.createdAt.isNullOrEmpty()) {
                                flag = 1
                            }

                            if(flag == 0){
                                form.created_date_textview.setText(": " + requestForm.requestId1.createdAt)
                            }else{
                                form.created_date_textview.setText(": ")
                            }

                            if(requestForm.requestId1.requestor.isNullOrEmpty()) {
                                form.requested_by_textview.setText(": ")
                            }else{
                                form.requested_by_textview.setText(": " +requestForm.requestId1.creator)
                            }

                            // A project without a name shows "/" and leaves selectedProject as it
                            // was. Otherwise the project id, name and expected date are copied
                            // into selectedProject.
                            if(requestForm.requestId1.project!!.project_name.isNullOrEmpty()){
                                form.project_textview.setText("/")

                            }else {
                                form.project_textview.setText(requestForm.requestId1.project!!.project_name.toString())
                                requestForm.selectedProject.projectId = requestForm.requestId1.projectId
                                requestForm.selectedProject.projectName = requestForm.requestId1.project!!.project_name
                                requestForm.selectedProject.expected_date = requestForm.requestId1.expectedDate
                            }

                            // Only a requestor viewing status "0" or "5" rebuilds locationList
                            // from the response and resolves locationId against it. Every other
                            // case copies locationId and location_name from the response into
                            // selectedLocation directly.
                            if (requestForm.requestId1.requestor == "1") {

                                if (requestForm.requestId1.status == "0" || requestForm.requestId1.status == "5") {

                                    requestForm.locationList = ArrayList()
                                    if (requestForm.requestId1.location != null && !requestForm.requestId1.location!!.isEmpty()) {
                                        for (locations in requestForm.requestId1.location!!) {
                                            requestForm.locationList.add(locations)

                                        }
                                    }

                                    // With a non-empty locationId and a non-empty list, the first
                                    // entry whose code equals locationId becomes selectedLocation;
                                    // for example, locationId "L2" with codes L1 and L2 selects
                                    // the L2 entry. If either is empty, the id and name from the
                                    // response are used instead.
                                    if (requestForm.requestId1.locationId != null && !(requestForm.requestId1.locationId!!.length == 0) && requestForm.locationList != null && !requestForm.locationList.isEmpty()) {

                                        // location text stays unchanged when no listed location matches
                                        for (loc in requestForm.locationList) {
                                            if (loc.code == requestForm.requestId1.locationId) {
                                                // selectedLocation now refers to the list object
                                                // itself, so later edits to it also change that list
                                                // entry.
                                                requestForm.selectedLocation = loc
                                                form.location_textview.setText(requestForm.selectedLocation.name)
                                                break
                                            }
                                        }
                                    } else {

                                        // selectedLocation's fields are overwritten in place, so
                                        // whatever object it currently refers to is changed.
                                        requestForm.selectedLocation.code = requestForm.requestId1.locationId
                                        requestForm.selectedLocation.name = requestForm.requestId1.location_name
                                        form.location_textview.setText(requestForm.selectedLocation.name)
                                    }
                                } else {

                                    requestForm.selectedLocation.code = requestForm.requestId1.locationId
                                    requestForm.selectedLocation.name = requestForm.requestId1.location_name
                                    form.location_textview.setText(requestForm.selectedLocation.name)
                                }
                            } else {
                                requestForm.selectedLocation.code = requestForm.requestId1.locationId
                                requestForm.selectedLocation.name = requestForm.requestId1.location_name
                                form.location_textview.setText(requestForm.selectedLocation.name)
                            }
                        }catch (e:Exception){
                            Log.e("----","setsometext+excpt  "+e.toString())
                        }

                        // The generate-document button is offered to purchasers while status is
                        // "0", "1" or "5". Its listener reads requestId1 when clicked, so it uses
                        // whatever model is stored at that moment.
                        if (requestForm.requestId1.purchaser == "1" && (requestForm.requestId1.status == "1" || requestForm.requestId1.status == "0" || requestForm.requestId1.status == "5")) {
                            form.genrtdocBtn.setVisibility(View.VISIBLE)
                            form.genrtdocBtn.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    val intent1 = Intent(form, GenerateDocument::class.java)
                                    intent1.putExtra("request_id", requestForm.requestId1.id.toString())
                                    // user_id is sent as an Int parsed from form.getId, while
                                    // request_id is sent as a string.
                                    intent1.putExtra("user_id", form.getId.toInt())
                                    intent1.putExtra("request_no", requestForm.requestId1.requestNo)

                                    form.startActivity(intent1)
                                }
                            })
                        }
                    }
                    try {
                        // The checkbox is only ever set for urgent "1"; nothing here unchecks it.
                        if (requestForm.requestId1.urgent == "1") {
                            form.checkBox_urgent.setChecked(true)
                        }
                    }catch (e:Exception){
                        Log.e("---","excpt_checkBoxurgent  "+e.toString())
                    }

                    form.titleEdit.setText(requestForm.requestId1.title)
                    form.datePickerEdit.setText(requestForm.requestId1.expectedDate)

                    // Skips both a Kotlin null and a remark whose text is the literal "null".
                    if (requestForm.requestId1.remark != null && requestForm.requestId1.remark.toString() != "null") {
                        form.remarkEdit.setText(requestForm.requestId1.remark.toString())
                    }

                    // Items are appended to itemList1 without clearing it, so entries already in
                    // the list stay ahead of them. A null items list throws and jumps to the outer
                    // catch, which skips the action bar title and all button setup.
                    for (i in 0..requestForm.requestId1.items!!.size - 1) {
                        requestForm.itemList1.add(requestForm.requestId1.items!!.get(i))
                    }
                    requestForm.itemAdapter!!.notifyDataSetChanged()

                    form.textview_action_bar_title.setText("Request Form (" + requestForm.requestId1.requestNo + ")")

                    //buttons visibility edit
                    if (requestForm.requestId1.purchaser == "1") {
                        form.deleteitems.setVisibility(View.GONE)
                        form.addItems.setVisibility(View.GONE)
                        form.nextBtn.setVisibility(View.GONE)
                        form.editBtn.setVisibility(View.GONE)
                        form.approveBtn.setVisibility(View.GONE)
                        form.rejectBtn.setVisibility(View.GONE)
                        form.cancelBtn.setVisibility(View.GONE)
                        form.cloneBtn.setVisibility(View.GONE)

                        // A purchaser at status "1" gets the quotation and purchase-order links.
                        // At statuses "0" and "5" only add and compare quotation appear.
                        if (requestForm.requestId1.status == "1") {
                            form.add_quotation_textview.setVisibility(View.VISIBLE)
                            form.compare_quotation_textview.setVisibility(View.VISIBLE)
                            form.view_quotation_records_textview.setVisibility(View.VISIBLE)
                            form.add_po_textview.setVisibility(View.VISIBLE)
                        }
                        if (requestForm.requestId1.status == "0" || requestForm.requestId1.status == "5") {
                            form.add_quotation_textview.setVisibility(View.VISIBLE)
                            form.compare_quotation_textview.setVisibility(View.VISIBLE)

                        }

                    }

                    if (requestForm.requestId1.requestor == "1") {
                        if (requestForm.requestId1.status == "0") {
                            form.editBtn.setVisibility(View.VISIBLE)
                            form.deleteitems.setVisibility(View.VISIBLE)
                            form.addItems.setVisibility(View.VISIBLE)

                            // cancelBtn needs createdBy to equal form.getId, so only the creator
                            // can cancel, and only at status "0", "1" or "5".
                            if (requestForm.requestId1.createdBy == form.getId) {
                                form.cancelBtn.setVisibility(View.VISIBLE)
                            }

                        }
                        if (requestForm.requestId1.status == "1" && requestForm.requestId1.createdBy == form.getId) {
                            form.cancelBtn.setVisibility(View.VISIBLE)
                        }
                        if (requestForm.requestId1.status == "5" && requestForm.requestId1.createdBy == form.getId) {
                            form.cancelBtn.setVisibility(View.VISIBLE)
                        }
                    }
                    if (requestForm.requestId1.approver == "1") {
                        if (requestForm.requestId1.status == "0" || requestForm.requestId1.status == "5") {
                            form.editBtn.setVisibility(View.VISIBLE)
                            form.approveBtn.setVisibility(View.VISIBLE)
                            form.rejectBtn.setVisibility(View.VISIBLE)
                            form.deleteitems.setVisibility(View.VISIBLE)
                            form.addItems.setVisibility(View.VISIBLE)
                        }

                        if (requestForm.requestId1.status == "1") {
                        }

                        if (requestForm.requestId1.status == "2" || requestForm.requestId1.status == "3") {
                            form.cloneBtn.setVisibility(View.VISIBLE)
                        }
                        if (requestForm.requestId1.status == "4") {
                            form.approveBtn.setVisibility(View.VISIBLE)
                            form.rejectBtn.setVisibility(View.VISIBLE)
                        }

                    }
                    // The submitter block is skipped when the approver flag is also "1", so
                    // nextBtn appears only for submitters who are not approvers.
                    if (requestForm.requestId1.submitter == "1" && requestForm.requestId1.approver != "1") {

                        if (requestForm.requestId1.status == "0") {
                            form.editBtn.setVisibility(View.VISIBLE)
                            form.nextBtn.setVisibility(View.VISIBLE)
                            form.rejectBtn.setVisibility(View.VISIBLE)
                            form.deleteitems.setVisibility(View.VISIBLE)
                            form.addItems.setVisibility(View.VISIBLE)
                        }

                        if (requestForm.requestId1.status == "5") {
                            form.editBtn.setVisibility(View.VISIBLE)
                            form.deleteitems.setVisibility(View.VISIBLE)
                            form.addItems.setVisibility(View.VISIBLE)
                        }

                    }
                    // The admin flag comes from shared preferences. A missing key yields "" and
                    // counts as non-admin.
                    if(MainPage.sp.pref.getString("admin","") == "1"){
                        if (requestForm.requestId1.status == "0") {
                            form.editBtn.setVisibility(View.VISIBLE)
                            form.approveBtn.setVisibility(View.VISIBLE)
                            form.rejectBtn.setVisibility(View.VISIBLE)

                            form.deleteitems.setVisibility(View.VISIBLE)
                            form.addItems.setVisibility(View.VISIBLE)
                        }
                        if (requestForm.requestId1.status == "1") {
                            form.deleteitems.setVisibility(View.VISIBLE)
                            form.addItems.setVisibility(View.VISIBLE)
                        }
                        if (requestForm.requestId1.status == "2" || requestForm.requestId1.status == "3") {
                            form.cloneBtn.setVisibility(View.VISIBLE)
                        }
                        if (requestForm.requestId1.status == "4") {
                            form.rejectBtn.setVisibility(View.VISIBLE)
                        }
                        if (requestForm.requestId1.status == "5") {
                            form.approveBtn.setVisibility(View.VISIBLE)
                            form.rejectBtn.setVisibility(View.VISIBLE)
                        }
                    }

                    // The button row is revealed only after all the role blocks have set
                    // visibility.
                    form.btnLayout.setVisibility(View.VISIBLE)
                }



            } catch (e: Exception) {
                // Any exception not caught above lands here and is only logged, leaving the form
                // partly filled.
                Log.e("----excpt1",""+e.toString())
            }

            // Runs after the try, so the loading bar hides whether or not parsing succeeded.
            requestForm.locadingBar!!.setVisibility(View.GONE)

        } else {
            // For a non-2xx HTTP reply, hides the bar and shows a message whose listener does
            // nothing when it is dismissed.
            requestForm.locadingBar!!.setVisibility(View.GONE)
            MessagePopUp(form,
                    "Sorry, Some error occured please try again later..",
                    object : ClickListener<Boolean> {
                        override fun onClick(t: Boolean) {

                        }
                    }).show()
        }
    }

    /**
     * Retrofit calls this for transport-level failures such as no connection or an unparseable
     * body, and the form is left unfilled.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("Error", t.message.toString())

        requestForm.locadingBar!!.setVisibility(View.GONE)

        MessagePopUp(form,
                "Sorry, Some error occured please try again later!",
                RequestDetailFailureListener()).show()

    }
}
