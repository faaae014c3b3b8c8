package vn.com.cyretro.mshopsalephone.worker.network

import java.util.Locale

import app.util.ExceptionLogger

import vn.com.cyretro.mshopsalephone.enums.BuildEnvironment
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Base URLs of every server the app talks to: the main REST API, the authentication server,
 * download, upload, common, 5Shop, 5Shop membership and the socket.io push server, plus the image
 * and licence-purchase addresses shown to the user.
 *
 * A tenant logs in as `<company><domain>`, e.g. `shop1.example.com`: the company code is the first
 * label and the domain (kept with its leading dot, ".example.com") is cached here by
 * LoginPresenter through [setCachedSubDomain]. The hosts are made from both:
 * - the tenant's own site `<company><domain>` carries the main API (`api/`), the authentication
 *   endpoints (`token`, `api/...`) and the images;
 * - the shared services live on `<label><domain>`: `download`, `upload`, `common`, `5shop`, `push`.
 *
 * The environment ([SessionCache.serviceType], cache key "Cache_Service_Type") changes them:
 * TEST puts "test-" before each shared-service label, LOCAL talks plain http to local servers.
 *
 * Settings, read when the instance is created (call [clearInstance] after changing them):
 * - [KEY_SERVER_URL] (MISACache string, or the system property of the same name): when set, every
 *   base URL is this one address, e.g. "http://localhost:8080/", with no path added.
 * - [KEY_SERVER_URL] + "." + host name (e.g. "shop.server.url.download"), host names as in
 *   [Host]: overrides one base URL alone.
 * - [KEY_DEFAULT_DOMAIN]: the domain used before a login has cached one.
 */
class UrlHelper private constructor() {

    /**
     * The services whose base URL can be overridden one by one. [key] is the suffix of the
     * per-host setting.
     */
    enum class Host(val key: String) {
        MAIN("main"),
        AUTH("auth"),
        DOWNLOAD("download"),
        UPLOAD("upload"),
        COMMON("common"),
        FIVE_SHOP("fiveshop"),
        FIVE_SHOP_MEMBERSHIP("fiveshopmembership"),
        PUSH("push"),
        IMAGE("image"),
        WEB("web")
    }

    private val environment: BuildEnvironment = readEnvironment()

    /** "https" everywhere but in the LOCAL environment. */
    private val scheme: String = if (environment == BuildEnvironment.LOCAL) "http" else "https"

    /** The one server every host points at, or null when the hosts are made from the domain. */
    private val serverOverride: String? = readSetting(KEY_SERVER_URL)?.let { normalize(it) }

    /** Base URLs set for single hosts. */
    private val hostOverrides: Map<Host, String> = Host.values()
        .mapNotNull { host -> readSetting(KEY_SERVER_URL + "." + host.key)?.let { host to normalize(it) } }
        .toMap()

    /**
     * Domain cached from the last login domain typed (with its leading dot), or null before any.
     */
    private var cachedSubDomain: String? = readSetting(KEY_CACHED_SUB_DOMAIN)

    /**
     * The domain the app offers by default: the [KEY_DEFAULT_DOMAIN] setting, else a placeholder
     * that resolves nowhere until a domain is typed at login.
     */
    fun getDomain(): String {
        return readSetting(KEY_DEFAULT_DOMAIN) ?: DEFAULT_DOMAIN
    }

    /**
     * The tenant's domain with its leading dot: the cached one, or [getDomain] before any login.
     */
    val subDomain: String
        get() = cachedSubDomain?.takeIf { it.isNotEmpty() } ?: getDomain()

    /** Same as [subDomain], for callers that use the getter form. */
    @JvmName("subDomainValue")
    fun getSubDomain(): String = subDomain

    fun getCachedSubDomain(): String? = cachedSubDomain

    /**
     * Caches the domain part of the login domain (group 2 of the domain pattern) and keeps it for
     * the next start.
     */
    fun setCachedSubDomain(subDomain: String?) {
        cachedSubDomain = subDomain
        try {
            MISACache.getInstance().putString(KEY_CACHED_SUB_DOMAIN, subDomain)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Address of a tenant's web site, with "%s" for the company code (the survey's
     * ApplicationURL).
     */
    val baseUrlFormat: String
        get() = hostOverride(Host.WEB) ?: "$scheme://%s$subDomain/"

    /** Same as [baseUrlFormat], for callers that use the getter form. */
    @JvmName("baseUrlFormatValue")
    fun getBaseUrlFormat(): String = baseUrlFormat

    /** The main REST API of the logged-in tenant (IServiceAPI paths). */
    val baseUrl: String
        get() = hostOverride(Host.MAIN) ?: tenantUrl() + "api/"

    /** The authentication server: `token`, `api/POSDevice`, `api/common/...`, `api/Environment`. */
    val authUrl: String
        get() = hostOverride(Host.AUTH) ?: tenantUrl()

    /** Sync download and look-ups (DownloadService). */
    val downloadUrl: String
        get() = hostOverride(Host.DOWNLOAD) ?: sharedUrl("download") + "api/"

    /** Sync upload (SyncServiceImpl): the upload package is posted to this URL itself. */
    fun getUploadUrl(): String = hostOverride(Host.UPLOAD) ?: sharedUrl("upload") + "api/"

    /** The common API (CommonService). */
    val commonUrl: String
        get() = hostOverride(Host.COMMON) ?: sharedUrl("common") + "api/"

    /** The 5Shop loyalty API (FiveShopService). */
    val fiveShopUrl: String
        get() = hostOverride(Host.FIVE_SHOP) ?: sharedUrl("5shop") + "api/"

    /** The 5Shop membership API (MembershipService). */
    val fiveShopMembershipUrl: String
        get() = hostOverride(Host.FIVE_SHOP_MEMBERSHIP) ?: sharedUrl("5shop") + "membership/"

    /** The socket.io server (SocketClient). */
    val pushUrl: String
        get() = hostOverride(Host.PUSH) ?: sharedUrl("push")

    /**
     * The licence purchase page, with "%s" for the company code and "%s" for the domain (as
     * [subDomain] gives it, leading dot included).
     */
    fun getBuyLicenseUrl(): String {
        val web = hostOverride(Host.WEB)
        return if (web != null) "${web}license/buy?company=%s&domain=%s" else "$scheme://%s%s/license/buy"
    }

    /** Avatar image of the logged-in tenant. */
    fun getImageUrl(imageId: String): String {
        return getImageUrlForCompany(imageId, (SessionCache.companyCode ?: "") + subDomain)
    }

    /**
     * Avatar image of an account saved for another tenant; [domain] is the whole login domain of
     * that account (company code and domain).
     */
    fun getImageUrlForCompany(imageId: String, domain: String): String {
        if (imageId.isEmpty()) return ""
        if (isAbsolute(imageId)) return imageId
        val host = hostOverride(Host.IMAGE) ?: "$scheme://${domain.lowercase(Locale.ROOT)}/"
        return "${host}api/file/avatar/$imageId"
    }

    /**
     * Picture of an item or a component stored by the tenant [companyCode]. [pictureType] 4 is a
     * picture kept elsewhere, whose id is its whole address and whose extension is empty.
     */
    fun getImageUrlWithType(pictureId: String, extension: String, pictureType: Int, companyCode: String): String {
        if (pictureId.isEmpty()) return ""
        if (isAbsolute(pictureId)) return pictureId
        val host = hostOverride(Host.IMAGE)
            ?: "$scheme://${companyCode.lowercase(Locale.ROOT)}$subDomain/"
        return "${host}api/file/picture/$pictureId$extension?type=$pictureType"
    }

    private fun tenantUrl(): String {
        val companyCode = SessionCache.companyCode?.lowercase(Locale.ROOT) ?: ""
        return "$scheme://$companyCode$subDomain/"
    }

    private fun sharedUrl(label: String): String {
        val prefix = if (environment == BuildEnvironment.TEST) "test-" else ""
        // The domain keeps its leading dot, so "download" + ".example.com".
        return "$scheme://$prefix$label$subDomain/"
    }

    private fun hostOverride(host: Host): String? = hostOverrides[host] ?: serverOverride

    companion object {

        /** Setting that points every base URL at one server. */
        const val KEY_SERVER_URL = "shop.server.url"

        /** Setting holding the domain offered before any login. */
        const val KEY_DEFAULT_DOMAIN = "shop.server.domain"

        /** Cache key of the domain part of the last login domain. */
        private const val KEY_CACHED_SUB_DOMAIN = "CACHE_SUB_DOMAIN"

        /** Placeholder used when no domain is set: a reserved name that never resolves. */
        private const val DEFAULT_DOMAIN = ".shop-portal.example"

        private var helper: UrlHelper? = null

        @JvmStatic
        fun getInstance(): UrlHelper {
            return helper ?: UrlHelper().also { helper = it }
        }

        /** Same as [getInstance]. */
        val instance: UrlHelper
            @JvmName("instanceValue") get() = getInstance()

        /**
         * Drops the instance, so the next [getInstance] reads the environment and settings again.
         * The Retrofit clients keep their base URL: clear them too (MISACommon.clearNetworkState).
         */
        @JvmStatic
        fun clearInstance() {
            helper = null
        }

        /**
         * A setting from the system properties first (tests and local runs), then from MISACache.
         * Blank values count as unset.
         */
        private fun readSetting(key: String): String? {
            val property = System.getProperty(key)
            if (!property.isNullOrBlank()) return property.trim()
            return try {
                MISACache.getInstance().getString(key)?.trim()?.takeIf { it.isNotEmpty() }
            } catch (e: Exception) {
                // No application context yet (e.g. a plain JVM test): settings come from the
                // system properties alone.
                null
            }
        }

        private fun readEnvironment(): BuildEnvironment {
            return try {
                SessionCache.serviceType
            } catch (e: Exception) {
                BuildEnvironment.RELEASE
            }
        }

        /** Retrofit needs a base URL that ends with a slash. */
        private fun normalize(url: String): String = if (url.endsWith("/")) url else "$url/"

        private fun isAbsolute(id: String): Boolean =
            id.startsWith("http://", ignoreCase = true) || id.startsWith("https://", ignoreCase = true)
    }
}
