// Stand-in for the app's REST backend (which can't be had here), written from the app's calls in
// wevService/RestService.kt and the keys their callers read.
// Quotations, catalogue, POs, access rights.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

// ---- quotations (a group per vendor offer, one line per request item; active "2" = deleted)
fun Store.quotationParam(b: JsonObject): JsonObject {
    val c = company(b.s("company_id")) ?: return refuse("Unknown company.", "company_name" to "")
    return ok("Quotation parameters.", "company_name" to c.s("Company_Name"),
        "vendors" to vendors.filter { it.s("company") == c.s("Company_Id") }.map(::vendorOut), "uoms" to uoms, "currencys" to currencies)
}

private fun quoteHeader(q: JsonObject, src: JsonObject) {
    listOf("vendor_name", "currency", "comment", "delivery", "delivery_price", "date", "gst", "sub_total", "grand_total").forEach { q.put(it to src.s(it)) }
    q.put("vendor" to src.s("vendor").takeIf { it != "0" }, "q_discount" to src.s("q_discount").ifEmpty { src.s("quotation_discount") },
        "others" to src.s("others").ifEmpty { src.s("quotation_others") }, "updated_at" to now())
}

private fun Store.qHead(q: JsonObject) = q.deepCopy().apply { remove("items") }.put("company_name" to company(q.s("company"))?.s("Company_Name"),
    "project" to request(q.s("request_id"))?.let { project(it.s("project_id"))?.s("Project_Name") })

private fun Store.qLine(qi: JsonObject): JsonObject {
    val ri = itemOf(qi.s("item_id"))?.second
    return qi.deepCopy().put("item" to qi.s("item_id"), "item_name" to ri?.s("item_name"), "actual_item_name" to (ri?.s("link_item")?.ifEmpty { null } ?: ri?.s("item_name")),
        "link_item_id" to ri?.s("link_item_id"), "unit_price" to money(unitPrice(qi)))
}

private fun unitPrice(qi: JsonObject) = num(qi.s("price")) / num(qi.s("qty")).coerceAtLeast(1.0)

private fun Store.qRow(q: JsonObject, qi: JsonObject) = qHead(q).also { row -> qLine(qi).entrySet().forEach { (k, v) -> if (k != "id") row.add(k, v) } }

fun Store.saveQuotation(b: JsonObject): JsonObject {
    val u = userOf(b)
    val lines = b.list("item")
    need(lines.isNotEmpty(), "Please select at least one item.")
    val gid = next("quotation")
    val q = jo("group_id" to "$gid", "q_no" to "Q%05d".format(gid), "company" to b.s("company"), "request_id" to lines[0].s("request_id"), "active" to "1",
        "created_by" to u.s("id"), "created_at" to now(), "deleted_at" to "", "deleted_by" to "", "user_name" to "", "attachment" to "")
    quoteHeader(q, b)
    if (b.s("pdf").isNotEmpty()) q.put("attachment" to saveUpload(b.s("pdf"), "attachments", "quotation_$gid", b.s("extension")))
    q.add("items", JsonArray().apply {
        lines.forEach { l ->
            add(jo("id" to next("qitem"), "request_id" to l.s("request_id"), "item_id" to l.s("item_id"), "link_id" to l.s("link_id"), "uom" to l.s("uom"),
                "qty" to l.s("qty"), "variation" to l.s("variation"), "price_b_discount" to l.s("price_before_discount").ifEmpty { l.s("price_b_discount") },
                "discount" to l.s("discount"), "price" to l.s("price"), "warranty" to l.s("warranty"), "lead_time" to l.s("leadtime").ifEmpty { l.s("lead_time") }))
        }
    })
    quotations.add(q)
    request(q.s("request_id"))?.let { log(it, u, "Quotation ${q.s("q_no")} added") }
    return ok("Quotation has been saved.", "group_id" to "$gid", "q_no" to q.s("q_no"))
}

fun Store.quotationData(b: JsonObject) = quotation(b.s("group_id")).or("Quotation not found.").let { q ->
    ok("Quotation.", "quotation" to qHead(q).put("item_data" to q.items().objs().map { qLine(it) }))
}

fun Store.editQuotation(b: JsonObject): JsonObject {
    userOf(b)
    val q = quotation(b.s("group_id")).or("Quotation not found.")
    need(q.s("active") != "2", "This quotation has been deleted.")
    val src = b.getAsJsonObject("quotation") ?: JsonObject()
    quoteHeader(q, src)
    for (l in src.list("item_data")) q.items().objs().find { it.s("id") == l.s("id") }
        ?.put(*listOf("uom", "qty", "variation", "price_b_discount", "discount", "price", "warranty", "lead_time").map { it to l.s(it) }.toTypedArray())
    when (b.s("attachment_type")) {
        "1" -> q.put("attachment" to saveUpload(b.s("pdf"), "attachments", "quotation_${q.s("group_id")}_${next("attachment")}", b.s("extension")))
        "2" -> q.put("attachment" to "")
    }
    return ok("Quotation has been updated.")
}

fun Store.deleteQuotation(b: JsonObject): JsonObject {
    val u = userOf(b)
    val q = quotation(b.s("group_id")).or("Quotation not found.")
    q.put("active" to "2", "deleted_at" to now(), "deleted_by" to u.s("id"), "user_name" to u.s("Employee_Name"))
    return ok("Quotation has been deleted.")
}

fun Store.getQuotation(b: JsonObject) = ok("Quotations.", "quotations" to quotations.flatMap { q ->
    q.items().objs().filter { it.s("request_id") == b.s("request_id") }.map { qRow(q, it) }
})

/** One page per linked catalogue item (or per unlinked request item): every live quotation line for it; the cheapest is coloured. */
fun Store.compareQuotation(b: JsonObject): JsonObject {
    val pages = JsonArray()
    val seen = mutableSetOf<String>()
    for (it in b.list("items")) {
        val link = it.s("link_id")
        val iid = it.s("item_id")
        if (!seen.add(link.ifEmpty { "#$iid" })) continue
        val rows = quotations.filter { q -> q.s("active") != "2" }.flatMap { q ->
            q.items().objs().filter { qi ->
                qi.s("item_id") == iid || (link.isNotEmpty() && (qi.s("link_id") == link || itemOf(qi.s("item_id"))?.second?.s("link_item_id") == link))
            }
                .map { qRow(q, it) }
        }
        val best = rows.minOfOrNull { num(it.s("unit_price")) }
        rows.forEach { r -> r.put("bg_color" to if (rows.size > 1 && num(r.s("unit_price")) == best) "#A5D6A7" else "") }
        pages.add(jo("link_id" to link.ifEmpty { itemOf(iid)?.second?.s("item_name") ?: iid }, "quotation" to rows))
    }
    return ok("Comparison.", "quotations" to pages)
}

// ---- catalogue
/** Catalogue items of a company whose name, code or second name holds the text; is_checked marks the one item ri is linked to. */
private fun Store.catalogueRows(cid: String, text: String, ri: JsonObject? = null) = catalogue
    .filter { c -> (cid.isEmpty() || c.s("company") == cid) && listOf("name", "code", "name2").any { c.s(it).lowercase().contains(text.lowercase()) } }
    .map { it.pick("code", "name", "name2", "unit", "unit_price").put("id" to it.get("id"), "uom" to it.s("unit"),
        "company_name" to company(it.s("company"))?.s("Company_Name"), "is_checked" to (ri != null && ri.s("link_item_id") == it.s("code"))) }

fun Store.itemData(b: JsonObject) = ok("Items.", "response" to catalogueRows(b.s("company_id"), b.s("item_name")))

fun Store.showLinkItem(b: JsonObject): JsonObject {
    val ri = itemOf(b.s("item_id"))?.second
    return ok("Link items.", "response" to catalogueRows(b.s("company_id").ifEmpty { ri?.s("Company_ID") ?: "" }, b.s("search"), ri))
}

/** Unit cost per line, in the order sent: the cheapest live quotation, else the catalogue price of the linked item, else as sent. */
fun Store.itemPrice(b: JsonObject): JsonObject {
    val cid = b.s("Company_ID").ifEmpty { b.s("company_id") }
    return ok("Item prices.", "response" to b.list("items").map { l ->
        val quoted = quotations.filter { it.s("active") != "2" }.flatMap { it.items().objs() }.filter { it.s("item_id") == l.s("item_id") }.minOfOrNull(::unitPrice)
        val cost = quoted?.let(::money)
            ?: catalogue.find { it.s("code") == l.s("link_item_id") && (cid.isEmpty() || it.s("company") == cid) }?.s("unit_price") ?: l.s("unit_cost")
        l.deepCopy().put("unit_cost" to cost, "Company_ID" to cid, "unit_price" to money(num(cost) * num(l.s("qty")) - num(l.s("discount_value"))))
    })
}

fun Store.linkItem(b: JsonObject): JsonObject {
    val u = userOf(b)
    val (r, ri) = itemOf(b.s("item_id")).or("Item not found.")
    val code = b.s("link_item_id").ifEmpty { b.s("link_id") }
    if (code.isEmpty()) ri.put("link" to "0", "link_item_id" to "", "link_item" to "", "unit" to "")
    else {
        val c = catalogue.find { it.s("code") == code }.or("Unknown catalogue item.")
        ri.put("link" to "1", "link_item_id" to code, "link_item" to b.s("link_item").ifEmpty { c.s("name") }, "unit" to b.s("unit").ifEmpty { c.s("unit") })
    }
    log(r, u, if (code.isEmpty()) "Unlinked ${ri.s("item_name")}" else "Linked ${ri.s("item_name")} to $code")
    return ok("Item link saved.", "response" to ri)
}

// ---- POs. Status: 0 pending, 1 submitted, 2 approved, 3 rejected, 4 cancelled, 5 pending cancel
fun Store.poVisible(u: JsonObject, p: JsonObject) =
    admin(u) || p.s("created_by") == u.s("id") || listOf(PURCHASER, PO_APPROVER, PO_SUBMITTER).any { has(u, p.s("project"), it) }

private fun Store.withinLimit(u: JsonObject, p: JsonObject) = member(u.s("id"), p.s("project")).let { m ->
    admin(u) || m?.s("limit") != "1" || num(p.s("total_incl_vat")) <= num(m.s("limit_amount"))
}

/** The PO record with the buttons user u may use on it ("1" shows one). */
fun Store.poOut(p: JsonObject, u: JsonObject): JsonObject {
    val pid = p.s("project")
    val st = p.s("status")
    val appr = can(u, pid, PO_APPROVER)
    val sub = can(u, pid, PO_SUBMITTER)
    val staff = appr || sub || p.s("created_by") == u.s("id") || can(u, pid, PURCHASER)
    return p.deepCopy().put("company_name" to company(p.s("company"))?.s("Company_Name"), "project_code" to project(pid)?.s("Project_Code"),
        "edit_btn" to (staff && st in setOf("0", "1")), "submit_btn" to (sub && st == "0"), "approve_btn" to (appr && st in setOf("0", "1", "5")),
        "reject_btn" to (appr && st in setOf("0", "1", "5")), "cancel_btn" to (staff && st in setOf("0", "1", "2")),
        "cancel_appr_reject_btn" to (appr && st in setOf("2", "3", "4")), "clone_btn" to (staff && st in setOf("3", "4")),
        "acess_level" to if (appr) "3" else if (sub) "2" else "1", "po_submitter" to sub, "po_approver" to appr)
}

private fun Store.poReply(u: JsonObject, rows: List<JsonObject>) = ok("POs.", "response" to jo(
    "po" to rows.sortedByDescending { it.s("id").toInt() }.map { poOut(it, u) },
    "po_submitter" to anyRole(u, PO_SUBMITTER), "po_approver" to anyRole(u, PO_APPROVER), "purchaser" to anyRole(u, PURCHASER)))

fun Store.allPo(b: JsonObject) = userOf(b).let { u -> poReply(u, pos.filter { poVisible(u, it) }) }

/** Filters by project code, company, purchaser code, vendor no, status and a date (date_type "2" due, "3"/"4" modified, else PO date). */
fun Store.filterPo(b: JsonObject): JsonObject {
    val u = userOf(b)
    val key = when (b.s("date_type")) { "2" -> "due_date"; "3", "4" -> "updated_at"; else -> "po_date" }
    fun match(p: JsonObject, k: String, v: String) = v.isEmpty() || p.s(k) == v
    return poReply(u, pos.filter { p ->
        poVisible(u, p) && match(p, "project_code", b.s("project")) && match(p, "company", b.s("company")) && match(p, "purchaser_code", b.s("purchaser")) &&
            match(p, "vendor_no", b.s("vendor")) && (b.s("status").isEmpty() || b.s("status").contains(p.s("status"))) &&
            inRange(p.s(key).take(10), b.s("start_date"), b.s("end_date"))
    })
}

fun Store.getAllCompany(b: JsonObject) = ok("Companies.", "companys" to companies)
fun Store.getAllProject(b: JsonObject) = ok("Projects.", "projects" to myProjects(user(b.s("user_id"))).map(::projectOut))

fun Store.getVendorPurchaser(b: JsonObject): JsonObject {
    val cid = b.s("company_id")
    return ok("Vendors and purchasers.", "vendors" to vendors.filter { cid.isEmpty() || it.s("company") == cid }.map(::vendorOut),
        "purchasers" to purchasers.filter { cid.isEmpty() || it.s("company") == cid })
}

fun Store.poData(b: JsonObject) = ok("PO details.", "response" to poOut(po(b.s("po_id")).or("PO not found."), userOf(b)))

fun Store.poParam(b: JsonObject): JsonObject {
    val c = company(b.s("company_id")).or("Unknown company.")
    val cid = c.s("Company_Id")
    return ok("PO parameters.", "gst" to (c.get("gst")?.asInt ?: 0), "vendors" to vendors.filter { it.s("company") == cid }.map(::vendorOut), "uoms" to uoms,
        "currencys" to currencies, "purchasers" to purchasers.filter { it.s("company") == cid },
        "locations" to projects.filter { it.s("Company_ID") == cid }.flatMap { it.list("location") }.map(::loc))
}

/** Header, lines and totals from a save/edit body; totals are worked out here from the lines, the invoice discount and the GST percent. */
private fun Store.fillPo(p: JsonObject, b: JsonObject, u: JsonObject) {
    listOf("po_date", "due_date", "note", "gst").forEach { p.put(it to b.s(it)) }
    listOf("purchaser_code", "posting_date", "currency_code", "location_code", "vat_bus_posting_group", "vendor_address_1", "vendor_address_2",
        "vendor_invoice_no", "vendor_contact_no", "vendor_postal_code", "vendor_city").forEach { p.put(it to b.s("po_$it")) }
    p.put("vendor_no" to b.s("po_vendor_code"), "vendor_name" to b.s("po_vendor"))
    listOf("name", "contact", "address", "address_2", "postal_code", "city").forEach { p.put("ship_to_$it" to b.s("po_ship_to_$it")) }
    p.put("purchaser" to purchasers.find { it.s("code") == b.s("po_purchaser_code") }?.s("name"), "inv_discount_amount" to money(num(b.s("po_invoice_discount_amount"))))
    val lines = JsonArray()
    var sub = 0.0
    for (l in b.list("item")) {
        val line = if (l.s("type") == "2") 0.0 else num(l.s("qty")) * num(l.s("unit_price")) - num(l.s("discount_value"))
        sub += line
        lines.add(jo("id" to "${next("poitem")}", "po_id" to p.s("id"), "item_id" to l.s("item_id").ifEmpty { "0" }, "request_id" to itemOf(l.s("item_id"))?.first?.s("id"),
            "item_no" to l.s("link_id"), "link_item_id" to l.s("link_id"), "item_description" to l.s("item_name"), "item_description2" to l.s("item_name2"),
            "type" to l.s("type").ifEmpty { "1" }, "uom" to l.s("uom"), "qty" to l.s("qty"), "unit_cost" to l.s("unit_price"), "discount_value" to l.s("discount_value"),
            "unit_price" to if (l.s("type") == "2") "" else money(line), "total" to money(line), "Company_ID" to p.s("company"),
            "created_by" to u.s("id"), "created_at" to now(), "updated_at" to now()))
    }
    val excl = sub - num(p.s("inv_discount_amount"))
    val vat = if (p.s("vat_bus_posting_group").uppercase().contains("NO")) 0.0 else excl * num(p.s("gst")) / 100
    p.put("items" to lines, "inv_discount_percentage" to money(if (sub > 0) num(p.s("inv_discount_amount")) * 100 / sub else 0.0),
        "total_excl_vat" to money(excl), "total_vat" to money(vat), "total_incl_vat" to money(excl + vat))
}

/** A new PO starts at the creator's level: approved for a PO approver (within limit), submitted for a PO submitter, else pending. */
fun Store.savePo(b: JsonObject): JsonObject {
    val u = userOf(b)
    val cid = company(b.s("company_id").ifEmpty { b.s("company") }).or("Unknown company.").s("Company_Id")
    val pid = b.s("project").ifEmpty { b.list("item").firstNotNullOfOrNull { itemOf(it.s("item_id"))?.first?.s("project_id") } ?: "" }
    val id = next("po")
    val p = jo("id" to "$id", "po_no" to "PO%05d".format(id), "nav_po_no" to "", "previous_status" to "", "created_by" to u.s("id"), "created_at" to now(),
        "company" to cid, "project" to pid, "project_code" to project(pid)?.s("Project_Code"))
    fillPo(p, b, u)
    val st = if (can(u, pid, PO_APPROVER) && withinLimit(u, p)) "2" else if (can(u, pid, PO_SUBMITTER)) "1" else "0"
    p.put("status" to st)
    log(p, u, "Created")
    pos.add(p)
    return ok("PO has been saved.", "po_id" to "$id", "po_no" to p.s("po_no"), "po_level_status" to "${st.toInt() + 1}")
}

fun Store.editPo(b: JsonObject): JsonObject {
    val u = userOf(b)
    val p = po(b.s("po_id")).or("PO not found.")
    need(p.s("status") in setOf("0", "1"), "This PO can no longer be edited.")
    company(b.s("company").ifEmpty { b.s("company_id") }.ifEmpty { p.s("company") })?.let { p.put("company" to it.s("Company_Id")) }
    project(b.s("project"))?.let { p.put("project" to it.s("Project_Id"), "project_code" to it.s("Project_Code")) }
    fillPo(p, b, u)
    log(p, u, "Edited")
    return ok("PO has been updated.", "po_level_status" to "${p.s("status").toInt() + 1}")
}

private fun Store.poAct(b: JsonObject, msg: String, rule: (JsonObject, JsonObject) -> Pair<String, String>?): JsonObject {
    val u = userOf(b)
    val p = po(b.s("po_id")).or("PO not found.")
    val (to, action) = rule(u, p) ?: throw Refused("This action is not allowed on this PO now.")
    p.put("previous_status" to p.s("status"), "status" to to)
    log(p, u, action)
    return ok(msg, "po_id" to p.s("id"))
}

fun Store.submitPo(b: JsonObject) = poAct(b, "PO has been submitted.") { u, p -> ("1" to "Submitted").takeIf { p.s("status") == "0" && can(u, p.s("project"), PO_SUBMITTER) } }

fun Store.approvePo(b: JsonObject) = poAct(b, "PO has been approved.") { u, p ->
    if (!can(u, p.s("project"), PO_APPROVER)) null
    else when (p.s("status")) {
        "0", "1" -> { need(withinLimit(u, p), "The PO total is above your approval limit."); "2" to "Approved" }
        "5" -> "4" to "Cancellation approved"
        else -> null
    }
}

fun Store.rejectPo(b: JsonObject) = poAct(b, "PO has been rejected.") { u, p ->
    if (!can(u, p.s("project"), PO_APPROVER)) null
    else when (p.s("status")) { "0", "1" -> "3" to "Rejected"; "5" -> p.s("previous_status").ifEmpty { "2" } to "Cancellation rejected"; else -> null }
}

/** Cancelling an approved PO needs a PO approver; anyone else only asks for it (status 5). */
fun Store.cancelPo(b: JsonObject) = poAct(b, "PO has been cancelled.") { u, p ->
    val appr = can(u, p.s("project"), PO_APPROVER)
    if (!appr && !poVisible(u, p)) null
    else when (p.s("status")) { "0", "1" -> "4" to "Cancelled"; "2" -> if (appr) "4" to "Cancelled" else "5" to "Cancellation requested"; else -> null }
}

/** Undoes an approval (2) or a rejection/cancellation (3, 4) back to pending, or withdraws a pending cancel (5). */
fun Store.cancelPendingPo(b: JsonObject) = poAct(b, "PO is back to pending.") { u, p ->
    if (!can(u, p.s("project"), PO_APPROVER)) null
    else when (p.s("status")) {
        "2" -> "0" to "Approval cancelled"
        "3", "4" -> "0" to "Rejection cancelled"
        "5" -> p.s("previous_status").ifEmpty { "2" } to "Cancellation withdrawn"
        else -> null
    }
}

fun Store.clonePo(b: JsonObject): JsonObject {
    val u = userOf(b)
    val p = po(b.s("po_id")).or("PO not found.")
    need(poVisible(u, p), "You cannot clone this PO.")
    val id = next("po")
    val c = p.deepCopy().put("id" to "$id", "po_no" to "PO%05d".format(id), "nav_po_no" to "", "status" to "0", "previous_status" to "",
        "created_by" to u.s("id"), "created_at" to now(), "logs" to JsonArray())
    c.items().objs().forEach { it.put("id" to "${next("poitem")}", "po_id" to "$id", "created_by" to u.s("id"), "created_at" to now()) }
    log(c, u, "Cloned from ${p.s("po_no")}")
    pos.add(c)
    return ok("PO has been cloned.", "po_id" to "$id", "po_no" to c.s("po_no"))
}

/** The POs made from a request (or from any request when request_id is empty). */
fun Store.requestPo(b: JsonObject): JsonObject {
    val u = userOf(b)
    val rid = b.s("request_id")
    return ok("POs of request.", "response" to pos.filter { p -> poVisible(u, p) && p.items().objs().any { it.s("request_id").isNotEmpty() && (rid.isEmpty() || it.s("request_id") == rid) } }
        .map { poOut(it, u) })
}

fun Store.poLogs(b: JsonObject) = po(b.s("po_id")).or("PO not found.").let { ok("PO logs.", "po_no" to it.s("po_no"), "logs" to it.items("logs")) }

fun Store.printPo(b: JsonObject): JsonObject {
    val p = po(b.s("po_id")).or("PO not found.")
    return ok("PO document is ready.", "url" to "api_print_po/${p.s("id")}", "file" to writePo(p))
}

/** The printable PO, written to a file (returns its relative path). */
fun Store.writePo(p: JsonObject): String {
    val facts = listOf("Status" to (PO_STATUS.getOrNull(p.s("status").toInt()) ?: ""), "Company" to (company(p.s("company"))?.s("Company_Name") ?: "")) +
        listOf("po_no", "project_code", "po_date", "posting_date", "due_date", "vendor_no", "vendor_name", "vendor_address_1", "vendor_address_2", "vendor_city",
            "vendor_postal_code", "vendor_contact_no", "vendor_invoice_no", "purchaser", "currency_code", "location_code", "ship_to_name", "ship_to_address",
            "ship_to_address_2", "ship_to_city", "ship_to_postal_code", "ship_to_contact", "note").map { it.replace('_', ' ') to p.s(it) }
    val rows = p.items().objs().mapIndexed { n, i ->
        listOf("${n + 1}") + listOf("item_no", "item_description", "item_description2", "uom", "qty", "unit_cost", "discount_value", "unit_price").map { i.s(it) }
    }
    val totals = "<table>" + listOf("Invoice discount" to p.s("inv_discount_amount"), "Total excl. VAT" to p.s("total_excl_vat"),
        "VAT (${p.s("gst")}%)" to p.s("total_vat"), "Total incl. VAT" to p.s("total_incl_vat"))
        .joinToString("") { (k, v) -> "<tr><th>${esc(k)}</th><td>${esc(v)}</td></tr>" } + "</table>"
    val head = listOf("No", "Item No", "Description", "Description 2", "UOM", "Qty", "Unit cost", "Discount", "Amount")
    return writeDoc("po_${p.s("id")}", page("Purchase Order", facts, head, rows, totals))
}

// ---- access rights (project members)
private fun Store.employeeRow(m: JsonObject) = user(m.s("user_id")).let { e ->
    jo("user_id" to m.s("user_id"), "project_id" to m.s("project_id"), "Employee_Name" to e?.s("Employee_Name"), "employee_Name" to e?.s("Employee_Name"),
        "User_Name" to e?.s("User_Name"), "user_Name" to e?.s("User_Name"), "Admin" to m.s("admin"), "admin" to m.s("admin"), "access" to m.s("access"),
        "limit" to m.s("limit"), "limit_amount" to m.s("limit_amount"))
}

private fun flags(access: String) = access.padEnd(6, '0').take(6)

fun Store.multipleProject(b: JsonObject) = userOf(b).let { u -> ok("Projects.", "projects" to projects.filter { mayAdmin(u, it.s("Project_Id")) }.map(::projectRow)) }

fun Store.getProject(b: JsonObject): JsonObject {
    val p = project(b.s("project_id")).or("Project not found.")
    return ok("Project members.", "project" to projectRow(p), "response" to members.filter { it.s("project_id") == p.s("Project_Id") }.map { employeeRow(it) })
}

/** Replaces the member list of one project with employee_list [{user_id, access, Admin, limit, limit_amount}] (the app's EmployeeListModel). */
fun Store.updateRole(b: JsonObject): JsonObject {
    val u = userOf(b)
    val p = project(b.s("project_id")).or("Project not found.")
    val pid = p.s("Project_Id")
    need(mayAdmin(u, pid), "You cannot change the roles of this project.")
    val list = b.list("employee_list")
    list.forEach { need(user(it.s("user_id")) != null, "Unknown user ${it.s("user_id")}.") }
    members.removeIf { it.s("project_id") == pid }
    list.forEach { e ->
        members.add(jo("user_id" to e.s("user_id"), "project_id" to pid, "access" to flags(e.s("access")), "admin" to e.s("Admin").ifEmpty { "0" },
            "limit" to e.s("limit").ifEmpty { "0" }, "limit_amount" to e.s("limit_amount").ifEmpty { "0" }))
    }
    return ok("Roles of ${p.s("Project_Name")} have been updated.")
}

/** users [{user_id, project_id, role}] get role (the access flags) in project_id, or in every project of selected_project_list when it is empty. */
fun Store.updateMultipleRole(b: JsonObject): JsonObject {
    val u = userOf(b)
    val selected = b.list("selected_project_list").map { it.s("Project_Id") }
    val changes = b.list("users").flatMap { e ->
        need(user(e.s("user_id")) != null, "Unknown user ${e.s("user_id")}.")
        (if (e.s("project_id").isEmpty()) selected else listOf(e.s("project_id"))).map { e.s("user_id") to it to flags(e.s("role")) }
    }
    need(changes.isNotEmpty(), "Nothing to update.")
    changes.forEach { (up, _) -> need(project(up.second) != null && mayAdmin(u, up.second), "You cannot change the roles of project ${up.second}.") }
    for ((up, role) in changes) {
        val m = member(up.first, up.second)
            ?: jo("user_id" to up.first, "project_id" to up.second, "admin" to "0", "limit" to "0", "limit_amount" to "0").also { members.add(it) }
        m.put("access" to role)
    }
    return ok("Roles have been updated.")
}
