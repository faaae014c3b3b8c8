package shopserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * The data the stand-in holds: a store read from a data folder of JSON files, then changed in memory by the calls
 * (nothing is written back). Layout of the folder:
 * - `store.json`: the company (`CompanyCode`, `CompanyName`, `CompanyType`, `Environment`), its licence (`License`,
 *   reported expired whatever its date), the prefixes of what it numbers (`AutoIDPrefix` for new AutoID rows,
 *   `CustomerCodePrefix`, `ShippingCodePrefix`), and `SyncGroups`, the sync download groups: group id to the table
 *   names it carries (the sample numbers them as the app's database does, one table a group);
 * - `users.json`: who may sign in (`UserName`, `Password`, `UserID`, `FullName`, `Email`, `Mobile`, `Roles` as
 *   "13;10", `Branches` `[{BranchID, Roles:[int]}]`, `AccountStatus` (0: not verified); optional `AccessTime` and
 *   `TwoFactorMethod`, a ContactChannel code that asks for a second factor);
 * - `tables/<Table>.json`: rows of the synced tables, keyed as the app's `<Table>Base` entities read them;
 * - other lists, one file each: `debts.json`, `notifications.json`, `deposits.json`, `shipping.json`,
 *   `coupons.json`, `members.json`, `devices.json`, `failureReasons.json`, `locations.json`.
 */
class Store(dir: File) {

    /** A row of a synced table, with the time it last changed here (the ModifiedDate it came with, or the load). */
    class Row(var data: JsonObject, var changed: Long, var deleted: Boolean = false)

    val loaded: Long = System.currentTimeMillis()
    val info: JsonObject = read(File(dir, "store.json"))?.asJsonObject ?: JsonObject()
    private val tables = LinkedHashMap<String, LinkedHashMap<String, Row>>()
    private val lists = HashMap<String, JsonArray>()

    /** Access tokens handed out by `token`, to the user they stand for. */
    val tokens = HashMap<String, JsonObject>()

    /** Every upload package as it was decoded, in arrival order. */
    val uploads = JsonArray()

    init {
        // The shop's zone first, so the dates of every row are read in it.
        zone = shopZone(read(File(dir, "tables/DBOption.json")))
        for (name in listOf("users", "debts", "notifications", "deposits", "shipping", "coupons", "members", "devices", "failureReasons", "locations")) {
            lists[name] = read(File(dir, "$name.json"))?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        }
        File(dir, "tables").listFiles { f -> f.name.endsWith(".json") }?.sortedBy { it.name }?.forEach { f ->
            val rows = table(f.name.removeSuffix(".json"))
            read(f)?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { e ->
                val row = e.asJsonObject
                val key = keyOf(f.name.removeSuffix(".json"), row)
                rows[key] = Row(row, parseDate(row.str("ModifiedDate")) ?: loaded)
            }
        }
    }

    fun list(name: String): JsonArray = lists.getOrPut(name) { JsonArray() }

    /** The rows of [name], matched ignoring case; a table not held yet starts empty. */
    fun table(name: String): LinkedHashMap<String, Row> {
        val found = tables.keys.firstOrNull { it.equals(name, ignoreCase = true) }
        return tables.getOrPut(found ?: name) { LinkedHashMap() }
    }

    fun tableNames(): Set<String> = tables.keys

    /** Rows of [name] that are not deleted. */
    fun rows(name: String): List<JsonObject> = table(name).values.filter { !it.deleted }.map { it.data }

    fun row(name: String, id: String?): JsonObject? =
        id?.let { table(name)[it.lowercase()] }?.takeIf { !it.deleted }?.data

    /** Adds or replaces a row (or marks it deleted) and stamps it as changed now. */
    fun put(name: String, data: JsonObject, deleted: Boolean = false, key: String? = null) {
        val k = (key ?: keyOf(name, data)).lowercase()
        val rows = table(name)
        val row = rows[k]
        if (row == null) rows[k] = Row(data, now(), deleted) else {
            row.data = data
            row.deleted = deleted
            row.changed = now()
        }
    }

    /** Marks a row changed now, after its data was edited in place. */
    fun touch(name: String, data: JsonObject) {
        data.addProperty("ModifiedDate", formatDate(System.currentTimeMillis()))
        table(name)[keyOf(name, data)]?.changed = now()
    }

    private var lastStamp = 0L

    /** A change time later than every earlier one, so "changed after" never misses a row. */
    fun now(): Long {
        lastStamp = maxOf(lastStamp + 1, System.currentTimeMillis())
        return lastStamp
    }

    companion object {
        val gson = GsonBuilder().disableHtmlEscaping().create()

        /** Times as the app reads them: the shop's wall time, with its offset. */
        private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")

        /**
         * The shop's zone (DBOption ZoneID), in which the app reads a time without an offset and the store's own
         * dates are written; the app's own default (AppSession.timeZone) when the store names none.
         */
        @Volatile
        var zone: ZoneId = ZoneId.of("Asia/Bangkok")

        private fun shopZone(options: JsonElement?): ZoneId = try {
            options?.asJsonArray?.map { it.asJsonObject }?.firstOrNull { it.str("OptionID") == "ZoneID" }
                ?.str("OptionValue")?.let { ZoneId.of(it) } ?: ZoneId.of("Asia/Bangkok")
        } catch (e: Exception) {
            ZoneId.of("Asia/Bangkok")
        }

        fun read(file: File): JsonElement? =
            if (file.isFile) JsonParser.parseString(file.readText(Charsets.UTF_8)) else null

        /**
         * The primary key column of a synced table, as the app's sync names it (SyncRepositoryImpl).
         */
        fun primaryKey(table: String): String = when (table) {
            "SAInvoice", "CAPayment", "CAReceipt", "BADeposit", "BAWithdraw", "TransferOrder" -> "RefID"
            "SAInvoiceDetail", "CAPaymentDetail", "CAReceiptDetail", "BADepositDetail", "BAWithdrawDetail",
            "TransferOrderDetail" -> "RefDetailID"
            "CommonPickList" -> "PickListID"
            "AutoID", "AspNetUsers" -> "ID"
            "SAOrder" -> "OrderID"
            "SAOrderDetail" -> "OrderDetailID"
            "ShippingPartnerAccount" -> "PartnerAccountID"
            "PrintInvoiceOption" -> "PrintOptionID"
            "RefType" -> "RefType"
            "SyncUploadArchive" -> "SyncUploadDataID"
            "SyncDownloadGroupLastSyncDate" -> "SyncDownloadGroupID"
            "AccessTime" -> "EmployeeID"
            else -> "${table}ID"
        }

        fun keyOf(table: String, row: JsonObject): String = (row.str(primaryKey(table)) ?: "").lowercase()

        /** The app's pack format (MISACommon.compressString): Base64 of the text length (4 bytes, little-endian) and the gzip of the text. */
        fun pack(text: String): String {
            val gz = ByteArrayOutputStream()
            GZIPOutputStream(gz).use { it.write(text.toByteArray(Charsets.UTF_8)) }
            val prefix = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(text.length).array()
            return Base64.getEncoder().encodeToString(prefix + gz.toByteArray())
        }

        /** Reverses [pack] (MISACommon.decompressString); an empty package gives "". */
        fun unpack(packed: String?): String {
            if (packed.isNullOrEmpty()) return ""
            val bytes = Base64.getMimeDecoder().decode(packed)
            if (bytes.size <= 4) return ""
            return GZIPInputStream(ByteArrayInputStream(bytes, 4, bytes.size - 4)).use { String(it.readBytes(), Charsets.UTF_8) }
        }

        fun formatDate(millis: Long): String =
            dateFormat.format(java.time.Instant.ofEpochMilli(millis).atZone(zone))

        /** Reads the dates the app sends and the data folder holds: ISO 8601 with or without offset, or "yyyy-MM-dd HH:mm:ss". */
        fun parseDate(text: String?): Long? {
            if (text.isNullOrBlank()) return null
            val t = text.trim().replace(' ', 'T')
            return try {
                OffsetDateTime.parse(t).toInstant().toEpochMilli()
            } catch (e: Exception) {
                try {
                    LocalDateTime.parse(if (t.length == 10) t + "T00:00:00" else t).atZone(zone).toInstant().toEpochMilli()
                } catch (e2: Exception) {
                    null
                }
            }
        }
    }
}

/** The member [name], matched ignoring case (the app sends some bodies in camelCase, some in PascalCase). */
fun JsonObject.field(name: String): JsonElement? =
    get(name) ?: entrySet().firstOrNull { it.key.equals(name, ignoreCase = true) }?.value

fun JsonObject.str(name: String): String? = field(name)?.let {
    when {
        it.isJsonNull -> null
        it.isJsonPrimitive -> it.asString
        else -> it.toString()
    }
}

fun JsonObject.num(name: String): Double =
    field(name)?.takeIf { it.isJsonPrimitive }?.let { it.asString.toDoubleOrNull() } ?: 0.0

fun JsonObject.bool(name: String): Boolean =
    field(name)?.takeIf { it.isJsonPrimitive }?.asString.let { it.equals("true", true) || it == "1" }

fun JsonObject.objOf(name: String): JsonObject? = field(name)?.takeIf { it.isJsonObject }?.asJsonObject

fun JsonObject.arrOf(name: String): JsonArray = field(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

/** Sets [name], replacing a member of the same name in another case. */
fun JsonObject.set(name: String, value: Any?) {
    entrySet().firstOrNull { it.key.equals(name, ignoreCase = true) }?.let { remove(it.key) }
    add(name, toJson(value))
}

fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject().also { o -> value.forEach { (k, v) -> if (v != null) o.add(k.toString(), toJson(v)) } }
    is Iterable<*> -> JsonArray().also { a -> value.forEach { a.add(toJson(it)) } }
    else -> Store.gson.toJsonTree(value)
}

/** A JSON object of the pairs whose value is not null. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = toJson(linkedMapOf(*pairs)) as JsonObject

fun JsonArray.objects(): List<JsonObject> = filter { it.isJsonObject }.map { it.asJsonObject }
