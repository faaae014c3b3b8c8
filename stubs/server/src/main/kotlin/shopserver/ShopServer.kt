package shopserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for the shop's REST server: the authentication server (`token`, `api/common/CheckDomainAndLicense`,
 * `api/POSDevice`), the main API, the sync download and upload servers and the 5Shop services that
 * `worker/network/IServiceAPI` calls. It is not the real service: it holds a store read from a data folder
 * ([Store]) and answers each call from the request and what it holds, in the shapes the app's response classes
 * read. It binds 127.0.0.1 only; the app reaches it through the setting `shop.server.url`, which puts every base
 * URL on this one address (the paths do not collide).
 *
 * The licence server it stands in for always refuses: every licence it reports is expired.
 *
 * Start: `ShopServer <port> <dataDir>` (port 0 picks a free one), or in-process [start] / [stop].
 */
object ShopServer {

    private var server: HttpServer? = null
    private var store: Store? = null

    /**
     * Starts serving the data folder [dataDir] on 127.0.0.1:[port] (0 picks a free port) and returns the bound port.
     * A server already started is stopped first.
     */
    @JvmStatic
    @JvmOverloads
    fun start(port: Int = 0, dataDir: File = File("stubs/server/store")): Int {
        stop()
        val held = Store(dataDir)
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange -> handle(held, exchange) }
        http.start()
        store = held
        server = http
        return http.address.port
    }

    @JvmStatic
    fun start(port: Int, dataDir: String): Int = start(port, File(dataDir))

    @JvmStatic
    fun stop() {
        server?.stop(0)
        server = null
        store = null
    }

    /**
     * A copy of what the running server holds under [name]: a synced table (e.g. "SAOrder"), a list ("debts",
     * "notifications", "deposits", "devices", "shipments" …) or "uploads" (each upload package decoded).
     */
    @JvmStatic
    fun held(name: String): JsonArray {
        val s = store ?: return JsonArray()
        synchronized(s) {
            val copy = when {
                name.equals("uploads", ignoreCase = true) -> s.uploads
                s.tableNames().any { it.equals(name, ignoreCase = true) } -> toJson(s.rows(name)) as JsonArray
                else -> s.list(name)
            }
            return copy.deepCopy()
        }
    }

    /**
     * A session token of the running server for the user [userName], as its `token` call hands out, for a test that
     * sets up a session as login leaves it (the calls that act for the signed-in user read it); null for no such user.
     */
    @JvmStatic
    fun tokenFor(userName: String): String? {
        val s = store ?: return null
        synchronized(s) {
            val user = s.list("users").objects().firstOrNull { it.str("UserName").equals(userName, ignoreCase = true) } ?: return null
            return java.util.UUID.randomUUID().toString().also { s.tokens[it] = user }
        }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        if (args.size < 2) {
            System.err.println("usage: ShopServer <port> <dataDir>")
            return
        }
        val port = start(args[0].toInt(), File(args[1]))
        println("ShopServer: serving ${File(args[1]).absolutePath} on http://127.0.0.1:$port/ (set shop.server.url to it)")
    }

    /** One request as the calls read it. */
    class Call(val method: String, val path: String, val query: Map<String, String>,
               val headers: Map<String, String>, val body: String) {

        fun json(): JsonElement? = try {
            if (body.isBlank()) null else JsonParser.parseString(body)
        } catch (e: Exception) {
            null
        }

        fun obj(): JsonObject = json()?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

        fun q(name: String): String? = query.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value

        fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value

        /** The fields of a form-encoded body (the token call). */
        fun form(): Map<String, String> = parseQuery(body)
    }

    class Reply(val status: Int, val body: JsonElement)

    private fun handle(store: Store, exchange: HttpExchange) {
        try {
            val uri = exchange.requestURI
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val headers = exchange.requestHeaders.mapValues { it.value.firstOrNull() ?: "" }
            // Every base shares this address: "api/" that some bases end in is not part of the call's name.
            var path = uri.rawPath.trim('/')
            while (path.startsWith("api/", ignoreCase = true) || path.equals("api", ignoreCase = true)) {
                path = path.substringAfter('/', "")
            }
            val call = Call(exchange.requestMethod.uppercase(), URLDecoder.decode(path, "UTF-8"),
                parseQuery(uri.rawQuery ?: ""), headers, body)
            val reply = synchronized(store) { Calls(store).answer(call) }
            val bytes = Store.gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        } catch (e: Exception) {
            e.printStackTrace()
            val bytes = Store.gson.toJson(obj("Success" to false, "ErrorMessage" to e.toString())).toByteArray()
            try {
                exchange.sendResponseHeaders(500, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            } catch (ignored: Exception) {
            }
        } finally {
            exchange.close()
        }
    }

    private fun parseQuery(text: String): Map<String, String> =
        text.split('&').filter { it.isNotEmpty() }.associate {
            val name = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            val value = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            name to value
        }
}
