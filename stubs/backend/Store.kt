// Stand-in for the app's REST backend (which can't be had here), written from the app's calls in
// wevService/RestService.kt and the keys their callers read.
// The one in-memory store, seeded from seed.json; uploads and documents are files.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.util.Base64

/** Positions in a project member's 6-flag access string. */
const val APPROVER = 0
const val PURCHASER = 1
const val REQUESTOR = 2
const val PO_APPROVER = 3
const val SUBMITTER = 4
const val PO_SUBMITTER = 5

val PO_STATUS = listOf("Pending", "Submitted", "Approved", "Rejected", "Canceled", "Pending Cancel")

class Store(seed: JsonObject, val files: File) {
    val companies = seed.list("companies")
    val departments = seed.list("departments")
    val currencies = seed.list("currencies")
    val uoms = seed.list("uoms")
    val projects = seed.list("projects")
    val vendors = seed.list("vendors")
    val purchasers = seed.list("purchasers")
    val catalogue = seed.list("catalogue")
    val employees = seed.list("employees").toMutableList()
    val members = seed.list("members").toMutableList()
    val devices = mutableListOf<JsonObject>()
    val requests = mutableListOf<JsonObject>()
    val chats = mutableListOf<JsonObject>()
    val quotations = mutableListOf<JsonObject>()
    val pos = mutableListOf<JsonObject>()
    /** Request id -> the selection and contact data of its generated request-for-quotation document. */
    val documents = mutableMapOf<String, JsonObject>()
    private val seq = mutableMapOf<String, Int>()

    fun next(kind: String): Int = (seq[kind] ?: 0).plus(1).also { seq[kind] = it }

    // ---- people and roles
    fun user(id: String) = employees.find { it.s("id") == id }
    fun userOf(b: JsonObject) = user(b.s("user_id")).or("Unknown user.")
    fun name(id: String) = user(id)?.s("Employee_Name") ?: ""
    fun admin(u: JsonObject?) = u?.s("admin") == "1"
    fun member(uid: String, pid: String) = members.find { it.s("user_id") == uid && it.s("project_id") == pid }
    fun has(u: JsonObject?, pid: String, role: Int) = member(u?.s("id") ?: "", pid)?.s("access")?.getOrNull(role) == '1'
    fun can(u: JsonObject, pid: String, vararg roles: Int) = admin(u) || roles.any { has(u, pid, it) }
    fun anyRole(u: JsonObject, role: Int) = admin(u) || members.any { it.s("user_id") == u.s("id") && it.s("access").getOrNull(role) == '1' }
    fun myProjects(u: JsonObject?) = if (u == null || admin(u)) projects else projects.filter { member(u.s("id"), it.s("Project_Id")) != null }
    fun mayAdmin(u: JsonObject, pid: String) = admin(u) || (u.s("project_admin") == "1" && member(u.s("id"), pid)?.s("admin") == "1")

    fun log(target: JsonObject, u: JsonObject, action: String) {
        val t = now()
        val name = u.s("Employee_Name")
        target.items("logs").add(jo("user_id" to u.s("id"), "Employee_Name" to name, "employee_Name" to name, "action" to action, "created_at" to t))
        target.put("updated_at" to t)
    }

    // ---- look-ups
    fun project(pid: String) = projects.find { it.s("Project_Id") == pid }
    fun company(cid: String) = companies.find { it.s("Company_Id") == cid }
    fun request(id: String) = requests.find { it.s("id") == id }
    fun po(id: String) = pos.find { it.s("id") == id }
    fun quotation(gid: String) = quotations.find { it.s("group_id") == gid }
    fun itemOf(id: String): Pair<JsonObject, JsonObject>? {
        for (r in requests) r.items().objs().find { it.s("id") == id }?.let { return r to it }
        return null
    }

    // ---- shapes the app parses
    fun uom(code: String) = uoms.find { it.s("code") == code } ?: jo("code" to code, "description" to code)
    fun loc(l: JsonObject) = l.deepCopy().put("locationId" to l.s("code"), "locationName" to l.s("name"), "locationCode" to l.s("code"))
    fun projectOut(p: JsonObject) = p.deepCopy().put("location" to p.list("location").map(::loc), "uom" to projectUoms(p))
    fun projectUoms(p: JsonObject) = p.getAsJsonArray("uom")?.map { uom(it.asString) } ?: uoms
    fun projectRow(p: JsonObject?) = (p ?: JsonObject())
        .pick("Project_Id", "Project_Code", "Project_Name", "Location_Id", "NAV_Location_Code", "Description", "Department_Id", "Active_Bit", "Company_ID")
    fun vendorOut(v: JsonObject) = v.deepCopy().put("vendor_code" to v.s("no"))

    fun visible(u: JsonObject, r: JsonObject) = admin(u) || r.s("created_by") == u.s("id") ||
        member(u.s("id"), r.s("project_id"))?.let { m -> m.s("admin") == "1" || listOf(APPROVER, PURCHASER, SUBMITTER).any { m.s("access").getOrNull(it) == '1' } } == true

    /** An approved request with a live (not rejected or cancelled) PO is "history"; without one it is "pending". */
    fun inLivePo(r: JsonObject) = pos.any { p -> p.s("status") !in setOf("3", "4") && p.items().objs().any { it.s("request_id") == r.s("id") } }

    /** A row of the request lists (the app's requestList model); both key spellings are sent. */
    fun requestRow(r: JsonObject) = jo(
        "id" to r.get("id"), "request_no" to r.s("request_no"), "requestNo" to r.s("request_no"), "title" to r.s("title"),
        "project" to project(r.s("project_id"))?.s("Project_Name"), "project_id" to r.s("project_id"), "project_code" to project(r.s("project_id"))?.s("Project_Code"),
        "creator" to name(r.s("created_by")), "created_by" to r.s("created_by"), "createdBy" to r.s("created_by"),
        "created_at" to r.s("created_at"), "createdAt" to r.s("created_at"), "expected_date" to r.s("expected_date"), "expectedDate" to r.s("expected_date"),
        "updated_at" to r.s("updated_at"), "status" to r.s("status"), "urgent" to r.s("urgent"), "item" to r.items(), "items" to r.items())

    /** The request detail (the app's requestDetModel), with the role flags of user u in its project. */
    fun requestDetail(r: JsonObject, u: JsonObject?): JsonObject {
        val pid = r.s("project_id")
        val p = project(pid) ?: JsonObject()
        return requestRow(r).apply { remove("item"); remove("project") }.put(
            "remark" to r.s("remark"), "remarks" to r.s("remark"), "createdDate" to r.s("created_at"),
            "requestor" to has(u, pid, REQUESTOR), "approver" to has(u, pid, APPROVER), "purchaser" to has(u, pid, PURCHASER), "submitter" to has(u, pid, SUBMITTER),
            "projectId" to pid, "project_name" to p.s("Project_Name"), "projectName" to p.s("Project_Name"), "project" to projectRow(p),
            "company_id" to r.s("company_id"), "company_name" to company(r.s("company_id"))?.s("Company_Name"),
            "location_id" to r.s("location_id"), "locationId" to r.s("location_id"), "location_name" to r.s("location_name"),
            "location" to p.list("location").map(::loc), "NAV_Location_Code" to p.s("NAV_Location_Code"), "uom" to projectUoms(p), "logs" to r.items("logs"))
    }

    // ---- files: uploads arrive as base64 (Base64.DEFAULT, with line breaks, sometimes with an app marker "--...")
    fun saveUpload(b64: String, dir: String, base: String, ext: String = "jpg"): String {
        val bytes = Base64.getMimeDecoder().decode(b64.substringBefore("--").substringAfter("base64,"))
        need(bytes.isNotEmpty(), "Empty file.")
        val kind = when {
            bytes.size > 4 && bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "png"
            bytes.size > 4 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "jpg"
            String(bytes.copyOf(minOf(4, bytes.size))) == "%PDF" -> "pdf"
            else -> ext.trimStart('.').ifEmpty { "bin" }
        }
        val rel = "storage/uploads/files/$dir/$base.$kind"
        File(files, rel).apply { parentFile.mkdirs(); writeBytes(bytes) }
        return rel
    }

    /** A stored file by the relative path the app appends to BASE_URL ("resized" images are the same files). */
    fun file(rel: String): File? {
        val f = File(files, rel.trimStart('/').replace("storage/uploads/resized/", "storage/uploads/files/")).canonicalFile
        return f.takeIf { it.path.startsWith(files.canonicalPath + File.separator) && it.isFile }
    }

    fun writeDoc(name: String, html: String) = "storage/documents/$name.html".also { File(files, it).apply { parentFile.mkdirs(); writeText(html) } }

    /** A plain printable HTML page: a title, a table of facts and a table of lines. */
    fun page(title: String, facts: List<Pair<String, String>>, head: List<String>, rows: List<List<String>>, tail: String = "") = buildString {
        append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>${esc(title)}</title>")
        append("<style>body{font-family:sans-serif;margin:16px}table{border-collapse:collapse;width:100%;margin-bottom:12px}")
        append("td,th{border:1px solid #999;padding:4px;text-align:left}</style></head><body>")
        append("<h2>${esc(title)}</h2><table>")
        facts.forEach { (k, v) -> append("<tr><th>${esc(k)}</th><td>${esc(v)}</td></tr>") }
        append("</table><table><tr>")
        head.forEach { append("<th>${esc(it)}</th>") }
        append("</tr>")
        rows.forEach { r -> append("<tr>"); r.forEach { append("<td>${esc(it)}</td>") }; append("</tr>") }
        append("</table>$tail</body></html>")
    }
}

/** Date filters of the lists: one date (from only), a range (inclusive) or none. */
fun inRange(d: String, from: String, to: String) =
    (from.isEmpty() || (if (to.isEmpty()) d == from else d >= from)) && (to.isEmpty() || (d.isNotEmpty() && d <= to))
