package vn.com.cyretro.mshopsalephone.view.login

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * A shop server on 127.0.0.1 for the job tests: each call answers with the JSON that the test set
 * for the end of its path (404 otherwise), and every call is kept. The app reaches it through the
 * `shop.server.url` setting.
 */
class JobServer {
    class Call(val method: String, val path: String, val query: String?, val body: String) {
        /** The body with the app's pretty-printing taken out: `{"Key":"value",...}`. */
        val json: String get() = body.replace(Regex("\\n\\s*"), "").replace("\": ", "\":")
    }

    private val answers = Collections.synchronizedMap(LinkedHashMap<String, (Call) -> Pair<Int, String>>())
    val calls: MutableList<Call> = Collections.synchronizedList(ArrayList())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { exchange ->
            val call = Call(exchange.requestMethod, exchange.requestURI.path, exchange.requestURI.rawQuery,
                exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            calls.add(call)
            val answer = synchronized(answers) { answers.entries.lastOrNull { call.path.endsWith(it.key) }?.value }
            val (status, json) = answer?.invoke(call) ?: (404 to "{}")
            val bytes = json.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty(UrlHelper.KEY_SERVER_URL, "http://127.0.0.1:${server.address.port}/")
        MISACommon.clearNetworkState()
    }

    /** Answers calls whose path ends with [path]. */
    fun answer(path: String, status: Int = 200, json: (Call) -> String) {
        answers[path] = { status to json(it) }
    }

    fun callsTo(path: String): List<Call> = synchronized(calls) { calls.filter { it.path.endsWith(path) } }

    /** Stops the server and ends the session the test made. */
    fun stop() {
        JobSession.logOut()
        server.stop(0)
        System.clearProperty(UrlHelper.KEY_SERVER_URL)
        MISACommon.clearNetworkState()
    }
}
