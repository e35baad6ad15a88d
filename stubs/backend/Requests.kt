// Stand-in for the app's REST backend (which can't be had here), written from the app's calls in
// wevService/RestService.kt and the keys their callers read.
// Users, requests, chat, request-for-quotation documents.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

// ---- users and devices
fun Store.login(b: JsonObject): JsonObject {
    val id = b.s("employee_id")
    val u = employees.find { it.s("User_Name").equals(id, true) || it.s("id") == id }
    if (u == null || u.s("Password") != b.s("password")) return refuse("Invalid Login Id or Password.")
    if (u.s("Active_Bit") != "1") return refuse("This account is not active.")
    val token = UUID.randomUUID().toString()
    u.put("Token" to token)
    return ok("Login successful.", "custom" to jo("id" to u.get("id"), "name" to u.s("Employee_Name"), "token" to token,
        "admin" to u.s("admin"), "project_admin" to u.s("project_admin"), "request" to u.s("request"), "po" to u.s("po")))
}

fun Store.deviceId(b: JsonObject): JsonObject {
    val u = userOf(b)
    devices.removeIf { it.s("device_id") == b.s("device_id") && it.s("user_id") == u.s("id") }
    devices.add(jo("user_id" to u.s("id"), "device_id" to b.s("device_id"), "provider" to b.s("provider")))
    return ok("Device registered.")
}

fun Store.removeDeviceId(b: JsonObject): JsonObject {
    devices.removeIf { it.s("device_id") == b.s("device_id") }
    return ok("Device removed.")
}

fun Store.userData(b: JsonObject) = userOf(b).let { ok("User data.", "response" to it.pick("User_Name", "Employee_Name").put("Employee_Id" to it.s("id"))) }

fun Store.changePassword(b: JsonObject): JsonObject {
    val u = userOf(b)
    if (u.s("Password") != b.s("old_password")) return refuse("Old password is incorrect.", "response" to "Old password is incorrect.")
    if (b.s("new_password").isEmpty()) return refuse("New password is empty.", "response" to "New password is empty.")
    u.put("Password" to b.s("new_password"))
    return ok("Password changed successfully.", "response" to "Password changed successfully.")
}

fun Store.getAllUser(b: JsonObject) = ok("Users.", "users" to employees.map {
    jo("Employee_Id" to it.s("id"), "user_id" to it.s("id"), "Employee_Name" to it.s("Employee_Name"), "User_Name" to it.s("User_Name"),
        "Last_Resigned_Date" to it.s("Last_Resigned_Date"), "Active_Bit" to it.s("Active_Bit"), "Admin" to it.s("admin"))
})

// ---- request lists: the "pending" side (an approved request leaves it once a live PO uses it) and the history
private fun Store.listReply(u: JsonObject, rows: List<JsonObject>) = ok("Requests.",
    "response" to rows.sortedByDescending { it.get("id").asInt }.map(::requestRow),
    "requestor" to anyRole(u, REQUESTOR), "approver" to anyRole(u, APPROVER), "purchaser" to anyRole(u, PURCHASER), "submitter" to anyRole(u, SUBMITTER))

private fun Store.pending(u: JsonObject) = requests.filter { visible(u, it) && !(it.s("status") == "1" && inLivePo(it)) }
private fun Store.history(u: JsonObject) = requests.filter { visible(u, it) && it.s("status") == "1" && inLivePo(it) }

/** date_option as the filter screen sends it: "0" created, "1" expected, "2" modified, "3" chat updated. */
private fun Store.filtered(b: JsonObject, rows: List<JsonObject>): List<JsonObject> {
    val key = when (b.s("date_option")) { "1" -> "expected_date"; "2" -> "updated_at"; "3", "4" -> "chat_updated_at"; else -> "created_at" }
    val pid = b.s("project_id")
    val creator = b.s("creator")
    return rows.filter { r ->
        inRange(r.s(key).take(10), b.s("start_date"), b.s("end_date")) && (pid.isEmpty() || r.s("project_id") == pid) &&
            (creator.isEmpty() || user(r.s("created_by"))?.let { creator in listOf(it.s("Employee_Name"), it.s("id"), it.s("User_Name")) } == true)
    }
}

fun Store.allRequest(b: JsonObject) = userOf(b).let { listReply(it, pending(it)) }
fun Store.dateFilterHistoryRequest(b: JsonObject) = userOf(b).let { listReply(it, filtered(b, history(it))) }
fun Store.dateFilterRequest(b: JsonObject) = userOf(b).let { listReply(it, filtered(b, pending(it))) }

fun Store.createRequestData(b: JsonObject) = ok("Request data.",
    "projects" to myProjects(userOf(b)).map(::projectOut), "department" to departments, "uoms" to uoms, "currency" to currencies,
    "company" to companies, "locations" to projects.flatMap { it.list("location") }.map(::loc))

fun Store.requestData(b: JsonObject) = ok("Request details.", "response" to requestDetail(request(b.s("request_id")).or("Request not found."), user(b.s("user_id"))))

// ---- saving and editing
private fun Store.header(r: JsonObject, b: JsonObject) {
    val p = project(b.s("project_id").ifEmpty { r.s("project_id") }).or("Please choose a project.")
    r.put("project_id" to p.s("Project_Id"), "company_id" to p.s("Company_ID"), "location_id" to b.s("location_id"), "location_name" to b.s("location_name"),
        "title" to b.s("title"), "remark" to b.s("remark"), "expected_date" to b.s("expected_date"), "urgent" to b.s("urgent").ifEmpty { "0" })
}

/**
 * The item set as sent. Items carry no id, so an item keeps the id (and catalogue link) of the old item whose
 * image it keeps, or else of an unused old item with the same name. Images: status 0 keep, 1 new (base64), 2 delete.
 */
private fun Store.buildItems(r: JsonObject, sent: List<JsonObject>, old: List<JsonObject>): JsonArray {
    val owner = old.flatMap { i -> i.items("images").objs().map { it.s("id") to i } }.toMap()
    val used = mutableSetOf<String>()
    val out = JsonArray()
    for (s in sent) {
        val prev = s.list("images").filter { it.s("status") == "0" }.mapNotNull { owner[it.s("id")] }.firstOrNull { it.s("id") !in used }
            ?: old.firstOrNull { it.s("id") !in used && it.s("item_name") == s.s("name") }
        prev?.let { used += it.s("id") }
        val iid = prev?.get("id")?.asInt ?: next("item")
        val t = now()
        val item = jo("id" to iid, "request_id" to r.s("id"), "item_name" to s.s("name"), "qty" to s.s("qty"), "uom" to s.s("uom"),
            "uom_description" to s.s("uom_description").ifEmpty { uom(s.s("uom")).s("description") }, "estimated_amount" to s.s("estimated_amt"),
            "comment" to s.s("comment"), "Company_ID" to r.s("company_id"), "link" to (prev?.s("link") ?: "0"), "link_item_id" to prev?.s("link_item_id"),
            "link_item" to prev?.s("link_item"), "unit" to prev?.s("unit"), "status" to "1", "check" to "", "created_at" to (prev?.s("created_at") ?: t), "updated_at" to t)
        val images = item.items("images")
        for (im in s.list("images")) when (im.s("status")) {
            "0" -> owner[im.s("id")]?.items("images")?.objs()?.find { it.s("id") == im.s("id") }?.let { images.add(it.deepCopy().put("item_id" to "$iid")) }
            "1" -> if (im.s("encoded_file").isNotEmpty()) {
                val id = next("image")
                images.add(jo("id" to id, "item_id" to "$iid", "request_id" to r.s("id"), "image_url" to saveUpload(im.s("encoded_file"), "images", "img_$id"),
                    "source" to im.s("source"), "show" to "1", "created_at" to t, "updated_at" to t))
            }
        }
        out.add(item)
    }
    return out
}

fun Store.saveRequest(b: JsonObject): JsonObject {
    val u = userOf(b)
    need(can(u, b.s("project_id"), REQUESTOR), "You cannot raise requests in this project.")
    val id = next("request")
    val r = jo("id" to id, "request_no" to "PR%05d".format(id), "status" to "0", "previous_status" to "", "created_by" to u.s("id"),
        "created_at" to now(), "chat_updated_at" to "")
    header(r, b)
    r.add("items", buildItems(r, b.list("items"), emptyList()))
    log(r, u, "Created")
    requests.add(r)
    return ok("Request added successfully.", "request_id" to id, "request_no" to r.s("request_no"))
}

fun Store.editRequest(b: JsonObject): JsonObject {
    val u = userOf(b)
    val r = request(b.s("request_id")).or("Request not found.")
    need(visible(u, r) && r.s("status") in setOf("0", "1", "5"), "This request can no longer be edited.")
    if (b.has("title")) header(r, b)
    if (b.has("items")) r.add("items", buildItems(r, b.list("items"), r.items().objs()))
    log(r, u, "Edited")
    return ok("Request edited successfully.")
}

// ---- status actions. Status: 0 pending, 1 approved, 2 cancelled, 3 rejected, 4 pending approval of a cancel, 5 submitted
private fun Store.act(b: JsonObject, rule: (JsonObject, JsonObject) -> Triple<String, String, String>?): JsonObject {
    val u = userOf(b)
    val r = request(b.s("request_id")).or("Request not found.")
    val (to, action, msg) = rule(u, r) ?: throw Refused("This action is not allowed on this request now.")
    r.put("previous_status" to r.s("status"), "status" to to)
    log(r, u, action)
    return ok(msg, "request_id" to r.get("id"))
}

fun Store.submitRequest(b: JsonObject) = act(b) { u, r ->
    Triple("5", "Submitted", "Request has been submit for approval.").takeIf { r.s("status") == "0" && can(u, r.s("project_id"), SUBMITTER, APPROVER) }
}

fun Store.approveRequest(b: JsonObject) = act(b) { u, r ->
    Triple("1", "Approved", "Request has been approved.").takeIf { r.s("status") in setOf("0", "5") && can(u, r.s("project_id"), APPROVER) }
}

fun Store.rejectRequest(b: JsonObject) = act(b) { u, r ->
    Triple("3", "Rejected", "Request has been rejected, Thank you.").takeIf { r.s("status") in setOf("0", "5") && can(u, r.s("project_id"), APPROVER, SUBMITTER) }
}

/** The creator (or an approver) cancels: at once while not approved, by asking the approver (status 4) once approved. */
fun Store.cancelRequest(b: JsonObject) = act(b) { u, r ->
    if (r.s("created_by") != u.s("id") && !can(u, r.s("project_id"), APPROVER)) null
    else when (r.s("status")) {
        "0", "5" -> Triple("2", "Cancelled", "Request has been cancelled.")
        "1" -> Triple("4", "Cancellation requested", "The cancellation request of this request has been sent to the approver.")
        else -> null
    }
}

/** The approver answers a cancellation request: status 1 rejects it (back to approved), 2 approves it (cancelled). */
fun Store.cancelApprovedRequest(b: JsonObject) = act(b) { u, r ->
    if (r.s("status") != "4" || !can(u, r.s("project_id"), APPROVER)) null
    else if (b.s("status") == "2") Triple("2", "Cancellation approved", "Cancellation has been approved.")
    else Triple(r.s("previous_status").ifEmpty { "1" }, "Cancellation rejected", "Cancellation request has been rejected.")
}

fun Store.cloneRequest(b: JsonObject): JsonObject {
    val u = userOf(b)
    val r = request(b.s("request_id")).or("Request not found.")
    need(visible(u, r), "You cannot clone this request.")
    val id = next("request")
    val c = r.deepCopy().put("id" to id, "request_no" to "PR%05d".format(id), "status" to "0", "previous_status" to "", "created_by" to u.s("id"),
        "created_at" to now(), "chat_updated_at" to "", "logs" to JsonArray())
    for (item in c.items().objs()) {
        val iid = next("item")
        item.put("id" to iid, "request_id" to "$id", "created_at" to now(), "updated_at" to now())
        item.items("images").objs().forEach { it.put("id" to next("image"), "item_id" to "$iid", "request_id" to "$id") }
    }
    log(c, u, "Cloned from ${r.s("request_no")}")
    requests.add(c)
    return ok("Request has been cloned.", "request_id" to id, "request_no" to c.s("request_no"))
}

// ---- chat
fun Store.requestChat(b: JsonObject): JsonObject {
    val r = request(b.s("request_id")).or("Request not found.")
    val u = user(b.s("user_id"))
    val p = project(r.s("project_id"))
    val pid = r.s("project_id")
    val head = requestRow(r).apply { remove("item"); remove("items") }.put("remark" to r.s("remark"),
        "requestor" to has(u, pid, REQUESTOR), "approver" to has(u, pid, APPROVER), "purchaser" to has(u, pid, PURCHASER), "project" to projectRow(p),
        "location" to loc(jo("code" to r.s("location_id"), "name" to r.s("location_name"))))
    val rows = chats.filter { it.s("request_id") == r.s("id") }.map { m ->
        jo("id" to m.get("id"), "owner" to (m.s("user_id") == u?.s("id")), "employeeName" to name(m.s("user_id")), "employee_name" to name(m.s("user_id")),
            "user_id" to m.s("user_id"), "user_type" to m.s("user_type"), "message" to m.s("message"), "image" to m.s("image"),
            "chatdate" to m.s("created_at"), "created_at" to m.s("created_at"))
    }
    return ok("Chat.", "request" to head, "response" to rows)
}

fun Store.saveChat(b: JsonObject): JsonObject {
    val u = userOf(b)
    val r = request(b.s("request_id")).or("Request not found.")
    need(b.s("message").isNotEmpty() || b.s("image").isNotEmpty(), "Type a message or choose an image.")
    val id = next("chat")
    val image = if (b.s("image").isEmpty()) "" else saveUpload(b.s("image"), "images", "chat_$id")
    chats.add(jo("id" to id, "request_id" to r.s("id"), "user_id" to u.s("id"), "user_type" to b.s("user_type"), "message" to b.s("message"),
        "image" to image, "created_at" to now()))
    r.put("chat_updated_at" to now())
    return ok("Message sent.")
}

fun Store.chatList(b: JsonObject): JsonObject {
    val u = userOf(b)
    val rows = requests.filter { visible(u, it) }.mapNotNull { r ->
        chats.lastOrNull { it.s("request_id") == r.s("id") }?.let { m ->
            jo("id" to r.get("id"), "request_id" to r.s("id"), "project_id" to r.s("project_id"), "title" to r.s("title"), "request_no" to r.s("request_no"),
                "message" to m.s("message").ifEmpty { "Image" }, "created_at" to m.s("created_at"))
        }
    }
    return ok("Chats.", "response" to rows.sortedByDescending { it.s("created_at") })
}

// ---- request-for-quotation document
fun Store.documentData(b: JsonObject): JsonObject {
    val r = request(b.s("request_id")).or("Request not found.")
    val d = documents[r.s("id")]
    val items = r.items().objs().map { i ->
        val sel = d?.list("item")?.find { it.s("item_id") == i.s("id") }
        i.deepCopy().put("check" to (sel?.s("check") ?: "1"), "comment" to (sel?.s("comment") ?: i.s("comment")))
    }
    val images = r.items().objs().flatMap { it.items("images").objs() }.map { im ->
        im.deepCopy().put("show" to (d?.list("image")?.find { it.s("image_url") == im.s("image_url") }?.s("show") ?: "1"))
    }
    val doc = jo("contact_name" to d?.s("contact_name"), "email" to d?.s("email"), "phone" to d?.s("phone"), "fax" to d?.s("fax"),
        "company" to (d?.s("company") ?: r.s("company_id")), "department" to (d?.s("department") ?: project(r.s("project_id"))?.s("Department_Id")),
        "url" to d?.s("url"), "items" to items, "images" to images)
    return ok("Document data.", "requests" to requestDetail(r, user(b.s("user_id"))), "document_data" to doc, "company" to companies, "department" to departments)
}

fun Store.generateDocument(b: JsonObject): JsonObject {
    val u = userOf(b)
    val r = request(b.s("request_id")).or("Request not found.")
    val checked = b.list("item").filter { it.s("check") == "1" }
    need(checked.isNotEmpty(), "Please select at least one item.")
    val loc = project(r.s("project_id"))?.list("location")?.find { it.s("code") == b.s("location_name") }
    val facts = listOf("Request No" to r.s("request_no"), "Date" to now().take(10), "Company" to (company(b.s("company"))?.s("Company_Name") ?: ""),
        "Department" to (departments.find { it.s("DPRTMNT_ID") == b.s("department") }?.s("DPRTMNT_NM") ?: ""), "Location" to (loc?.s("name") ?: b.s("location_name"))) +
        listOf("project_name", "title", "remark", "expected_date", "contact_name", "email", "phone", "fax").map { it.replace('_', ' ') to b.s(it) }
    val images = b.list("image").filter { im -> im.s("show") == "1" && checked.any { it.s("item_id") == im.s("item_id") } }
        .joinToString("") { "<img src=\"/${esc(it.s("image_url"))}\" style=\"max-width:45%;margin:4px\">" }
    val html = page("Request for Quotation", facts, listOf("No", "Item", "Qty", "UOM", "Comment"),
        checked.mapIndexed { n, i -> listOf("${n + 1}", i.s("item_name"), i.s("qty"), i.s("uom"), i.s("comment")) }, images)
    val url = "api_document/${r.s("id")}"
    documents[r.s("id")] = b.deepCopy().put("url" to url, "file" to writeDoc("rfq_${r.s("id")}", html))
    log(r, u, "Document generated")
    return ok("Document generated.", "url" to url, "file" to documents[r.s("id")]!!.s("file"))
}
