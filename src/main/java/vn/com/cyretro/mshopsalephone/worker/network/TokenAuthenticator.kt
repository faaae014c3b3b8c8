/*
 * Provides an OkHttp Authenticator that answers an authentication challenge by logging in again
 * with the session's saved credentials. It then retries the failed request with the new bearer
 * token. Returning null tells OkHttp to give up and hand back the failed response. One shared
 * instance comes from getInstance, and its refreshing flag makes calls that arrive during a
 * refresh return null instead of starting a second login.
 */
package vn.com.cyretro.mshopsalephone.worker.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import org.greenrobot.eventbus.EventBus

import app.util.ExceptionLogger

import vn.com.cyretro.mshopsalephone.entities.event.ForceLogoutEvent
import vn.com.cyretro.mshopsalephone.worker.network.authentication.AuthenticationService
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class TokenAuthenticator : Authenticator {

    /**
     * Set before the login call and cleared on every exit path, so a refresh never leaves it stuck
     * at true.
     */
    private var refreshing = false

    override fun authenticate(route: Route?, response: Response): Request? {
        var request: Request? = null
        // runBlocking holds the OkHttp calling thread until the re-login finishes, because
        // authenticate must return the retry request synchronously.
        runBlocking<Unit> {
            try {
                if (refreshing) return@runBlocking
                getResponseCount(response)
                refreshing = true
                val sessionCache = SessionCache
                if (sessionCache.isLoggedIn) {
                    try {
                        val loginParams = sessionCache.loginParams
                        // Without saved login params, request stays null and the original response
                        // is returned.
                        if (loginParams != null) {
                            val responseLoginObject: ResponseLoginObject = withContext(Dispatchers.IO) {
                                val authenticationService = AuthenticationService.getInstance()
                                authenticationService.login(loginParams.companyCode, loginParams.username, loginParams.password, null)
                            }
                            // The session is updated before the header is built, because the
                            // header reads the token back through getAccessToken.
                            sessionCache.loginObject = responseLoginObject
                            sessionCache.accessToken = responseLoginObject.access_token
                            sessionCache.userId = responseLoginObject.userId
                            request = response.request().newBuilder()
                                    .header("Authorization", String.format("Bearer %s", sessionCache.getAccessToken()))
                                    .build()
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                        // A failed re-login posts ForceLogoutEvent on the default EventBus and
                        // leaves request null.
                        postForceLogout(e)
                    } finally {
                        refreshing = false
                    }
                } else {
                    refreshing = false
                }
            } catch (e: Exception) {
                refreshing = false
                ExceptionLogger.logException(e)
            }
        }
        return request
    }

    private fun postForceLogout(e: Exception?) {
        EventBus.getDefault().post(ForceLogoutEvent())
    }

    /**
     * Counts the earlier responses chained behind this one: a response with no prior gives 0, and
     * one with a prior that has none gives 1; a null argument gives 1.
     */
    private fun getResponseCount(response: Response?): Int {
        if (response != null) {
            val priorResponse = response.priorResponse()
            return if (priorResponse != null) getResponseCount(priorResponse) + 1 else 0
        }
        return 1
    }

    companion object {

        private var instance: TokenAuthenticator? = null

        /**
         * Creates the instance lazily on first call and returns that same instance afterwards.
         */
        fun getInstance(): TokenAuthenticator {
            if (instance == null) {
                instance = TokenAuthenticator()
            }
            return instance!!
        }
    }
}
