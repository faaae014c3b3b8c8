/*
 * Gives the platform account manager an authenticator whose seven overrides each return null, so
 * it stores no credentials, issues no tokens and opens no screen for adding or confirming an
 * account; the context passed in goes straight to the base class and nothing else is kept.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle

/**
 * Class xác thực tài khoản, các hàm đều trả về null
 */
class MISAAccountAuthenticator(context: Context?) : AbstractAccountAuthenticator(context) {
    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle? {
        return null
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? {
        return null
    }

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        options: Bundle?
    ): Bundle? {
        return null
    }

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? {
        return null
    }

    override fun getAuthTokenLabel(authTokenType: String?): String? {
        return null
    }

    /**
     * Returns null whatever account type, token type or required features are asked for; no
     * account is created here.
     */
    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle? {
        return null
    }

    /**
     * Yields no token bundle for any account or token type, and the response argument is never
     * used, so nothing is sent back through it either.
     */
    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?, authTokenType: String?, options: Bundle?
    ): Bundle? {
        return null
    }
}
