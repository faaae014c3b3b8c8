/*
 * Adds JSON content type, an optional bearer token and the session's company, branch, client and
 * app-version headers to every request sent through a client that installs this interceptor. All
 * values are read from SessionCache as each request is sent, so a new token or branch takes effect
 * on the next call without rebuilding the client.
 */
package vn.com.cyretro.mshopsalephone.worker.network.api2

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.enums.ApplicationType
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

import app.util.StringUtils

internal object HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder().header("Content-Type", "application/json")
        if (!SessionCache.getAccessToken().isNullOrEmpty()) {
            newRequest.header("Authorization", String.format("Bearer %s", SessionCache.getAccessToken()))
        }

        // Missing company or branch values are sent as empty headers rather than left out, so
        // these header names appear on every request.
        newRequest.header("CompanyCode", StringUtils.nullToEmpty(SessionCache.getCompanyCode()))
        newRequest.header("Content-Type", "application/json")
        newRequest.header("X-MISA-BranchID", StringUtils.nullToEmpty(SessionCache.getBranchId()))
        newRequest.header("X-MISA-Language", "vi-VN")
        newRequest.header("X-MISA-ClientID", SessionCache.getClientId() ?: "")
        newRequest.header("X-MISA-ClientType", ApplicationType.Android_Sale.value.toString())
        newRequest.header("X-MISA-ClientVersion", AppVersion.getVersionName())
        return chain.proceed(newRequest.build())
    }
}
