// Stand-in for the app's REST backend (which can't be had here), written from the app's calls in
// wevService/RestService.kt and the keys their callers read.
// JSON helpers.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A value as text: "" when absent or null, JSON text for objects and arrays (like org.json getString). */
fun JsonObject.s(k: String): String = get(k)?.let { if (it.isJsonNull) "" else if (it.isJsonPrimitive) it.asString.trim() else it.toString() } ?: ""

fun JsonObject.list(k: String): List<JsonObject> =
    get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject } ?: emptyList()

/** Kotlin value to JSON: null becomes "" (the app wants "" rather than null), Boolean becomes "1"/"0". */
fun je(v: Any?): JsonElement = when (v) {
    null -> JsonPrimitive("")
    is JsonElement -> v
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(if (v) "1" else "0")
    is Iterable<*> -> JsonArray().apply { v.forEach { add(je(it)) } }
    else -> JsonPrimitive(v.toString())
}

fun JsonObject.put(vararg p: Pair<String, Any?>): JsonObject = apply { p.forEach { (k, v) -> add(k, je(v)) } }
fun jo(vararg p: Pair<String, Any?>): JsonObject = JsonObject().put(*p)
fun JsonObject.pick(vararg keys: String): JsonObject = jo(*keys.map { it to s(it) }.toTypedArray())
fun JsonObject.items(k: String = "items"): JsonArray = getAsJsonArray(k) ?: JsonArray().also { add(k, it) }
fun JsonArray.objs(): List<JsonObject> = map { it.asJsonObject }

fun ok(msg: String, vararg p: Pair<String, Any?>) = jo("status" to "1", "msg" to msg).put(*p)
fun refuse(msg: String, vararg p: Pair<String, Any?>) = jo("status" to "0", "msg" to msg).put(*p)

/** A refusal the app is told about as {"status":"0","msg":...} with HTTP 200. */
class Refused(msg: String) : Exception(msg)
fun need(cond: Boolean, msg: String) { if (!cond) throw Refused(msg) }
fun <T> T?.or(msg: String): T = this ?: throw Refused(msg)

fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
fun num(s: String) = s.replace(",", "").toDoubleOrNull() ?: 0.0
fun money(d: Double) = String.format(Locale.US, "%.2f", d)
fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
