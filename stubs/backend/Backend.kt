// Stand-in for the app's REST backend (which can't be had here), written from the app's calls in
// wevService/RestService.kt and the keys their callers read.
// HTTP: every endpoint is a POST of a JSON object to /api_<name>; GET serves uploads and documents.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import kotlin.reflect.KFunction2

/** The endpoints: each function is named after its path, /api_save_request -> Store.saveRequest. */
private val routes = listOf<KFunction2<Store, JsonObject, JsonObject>>(
    Store::login, Store::deviceId, Store::removeDeviceId, Store::userData, Store::changePassword, Store::getAllUser, Store::allRequest,
    Store::dateFilterHistoryRequest, Store::dateFilterRequest, Store::createRequestData, Store::requestData, Store::saveRequest, Store::editRequest,
    Store::submitRequest, Store::approveRequest, Store::rejectRequest, Store::cancelRequest, Store::cancelApprovedRequest, Store::cloneRequest,
    Store::requestChat, Store::saveChat, Store::chatList, Store::documentData, Store::generateDocument, Store::quotationParam, Store::saveQuotation,
    Store::quotationData, Store::editQuotation, Store::deleteQuotation, Store::getQuotation, Store::compareQuotation, Store::itemData,
    Store::itemPrice, Store::linkItem, Store::showLinkItem, Store::allPo, Store::filterPo, Store::getAllCompany, Store::getAllProject,
    Store::getVendorPurchaser, Store::poData, Store::poParam, Store::savePo, Store::editPo, Store::submitPo, Store::approvePo, Store::rejectPo,
    Store::cancelPo, Store::cancelPendingPo, Store::clonePo, Store::requestPo, Store::poLogs, Store::printPo, Store::multipleProject,
    Store::getProject, Store::updateRole, Store::updateMultipleRole,
).associateBy { f -> f.name.replace(Regex("[A-Z]")) { "_" + it.value.lowercase() } }

private val gson = GsonBuilder().disableHtmlEscaping().create()

/** The backend on 127.0.0.1, seeded from seed.json text; uploads and documents go to a fresh temp dir. */
class Backend(seedJson: String) {
    constructor(seedFile: File) : this(seedFile.readText())

    val files: File = Files.createTempDirectory("backend").toFile()
    val store = Store(JsonParser().parse(seedJson).asJsonObject, files)
    private var server: HttpServer? = null

    /** Starts on 127.0.0.1 at the port (0 = any free one) and returns the port bound. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { ex ->
            try { handle(ex) } catch (e: Exception) { runCatching { reply(ex, 500, refuse("Server error: $e")) } } finally { ex.close() }
        }
        s.start()
        server = s
        return s.address.port
    }

    /** Stops the server and removes its uploaded and generated files. */
    fun stop() {
        server?.stop(0)
        server = null
        files.deleteRecursively()
    }

    /** One endpoint call on the store, as the HTTP handler makes it (also handy in tests). */
    fun call(name: String, body: JsonObject): JsonObject? {
        val route = routes[name.trim('/').removePrefix("api_")] ?: return null
        return synchronized(store) { try { route(store, body) } catch (e: Refused) { refuse(e.message ?: "Refused.") } }
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        if (ex.requestMethod == "POST") {
            val body = runCatching { JsonParser().parse(ex.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject }.getOrNull()
                ?: return reply(ex, 400, refuse("The body must be a JSON object."))
            val out = call(path, body) ?: return reply(ex, 404, refuse("No such endpoint: /$path"))
            return reply(ex, 200, out)
        }
        val id = path.substringAfter('/')
        val file = synchronized(store) {
            when {
                path.trimEnd('/') == "api_document" -> return reply(ex, 200, ok("Use api_document/<request_id> for a generated document."))
                path.startsWith("api_document/") -> store.documents[id]?.let { store.file(it.s("file")) }
                path.startsWith("api_print_po/") -> store.po(id)?.let { store.file(store.writePo(it)) }
                path == "assets/AppzProcure_UserManual.pdf" -> store.file(store.writeDoc("user_manual", store.page("AppzProcure user manual (stand-in)",
                    listOf("Manual" to "The real manual can't be had here; this page stands in for it."), listOf(), listOf())))
                else -> store.file(path)
            }
        } ?: return reply(ex, 404, refuse("Not found: /$path"))
        val type = when (file.extension.lowercase()) {
            "html" -> "text/html; charset=utf-8"; "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "pdf" -> "application/pdf"
            else -> "application/octet-stream"
        }
        send(ex, 200, type, file.readBytes())
    }

    private fun reply(ex: HttpExchange, code: Int, body: JsonObject) = send(ex, code, "application/json; charset=utf-8", gson.toJson(body).toByteArray())

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}

/** Starts the backend: args = [port (default 8080), seed file (default stubs/backend/seed.json)]. */
fun main(args: Array<String>) {
    val backend = Backend(File(args.getOrNull(1) ?: "stubs/backend/seed.json"))
    val port = backend.start(args.getOrNull(0)?.toIntOrNull() ?: 8080)
    println("Backend stand-in listening on http://127.0.0.1:$port/ (files in ${backend.files})")
    Thread.currentThread().join()
}
