/*
 * Stores and reads login accounts through Android's AccountManager and forwards network calls to
 * the AuthenticationService and DownloadService singletons. The network methods are suspend
 * functions that return the service result directly, with no extra handling. getAccounts merges
 * accounts of the sale, manager and consultant types into one list keyed by user ID. saveAccount
 * writes only sale-type accounts: it removes an existing entry for the same user ID and adds it
 * again, keeping domain, user name and avatar ID as user data under the same keys that getAccounts
 * reads.
 */
package vn.com.cyretro.mshopsalephone.view.login

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.app.Activity
import android.os.Build
import android.os.Bundle
import app.util.ExceptionLogger
import app.util.getString as getLocalize
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.entities.AccountInformation
import vn.com.cyretro.mshopsalephone.entities.model.InsertDeviceResponse
import vn.com.cyretro.mshopsalephone.entities.model.RequestDevice
import vn.com.cyretro.mshopsalephone.entities.model.UpdateDeviceResponse
import vn.com.cyretro.mshopsalephone.entities.response.DomainAndLicenseResponse
import vn.com.cyretro.mshopsalephone.worker.network.authentication.AuthenticationService
import vn.com.cyretro.mshopsalephone.worker.network.download.DownloadService
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.RequestLoginParam
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.RequestAutoID
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseAutoID

class LoginDataSourceImpl : LoginDataSource {
    override suspend fun login(
            domain: String,
            param: RequestLoginParam,
            activity: Activity?
    ): ResponseLoginObject {
        // The service receives the company code, user name and password taken from param, together
        // with the optional activity.
        return AuthenticationService.getInstance().login(
                param.companyCode,
                param.username,
                param.password,
                activity
        )
    }

    override suspend fun fetchDomainAndLicense(domain: String): DomainAndLicenseResponse {
        // Delegates straight to the service, and any exception thrown there reaches the caller.
        return AuthenticationService.getInstance().checkDomainAndLicense(domain)
    }

    override fun getAccounts(): List<AccountInformation> {
        val accountManager =
                AccountManager.get(MyApplication.appContext)

        // The account types come from localized string resources, so the lookup keys follow those
        // resource values.
        val saleType = R.string.account_sale_type.getLocalize()
        val accountSale = accountManager.getAccountsByType(saleType)
        val managerType = R.string.account_manager_type.getLocalize()
        val accountManagers = accountManager.getAccountsByType(managerType)
        val consultantType = R.string.account_consultant_type.getLocalize()
        val accountConsultant = accountManager.getAccountsByType(consultantType)

        val accounts = mutableListOf<Account>()

        // Adding the lists in sale, manager, consultant order decides which entry wins in the
        // duplicate check below.
        accounts.addAll(accountSale)
        accounts.addAll(accountManagers)
        accounts.addAll(accountConsultant)

        val accountInformations = mutableListOf<AccountInformation>()
        for (a in accounts) {
            val account = AccountInformation()
            account.userID = a.name
            account.domain = accountManager.getUserData(a, "ACCOUNT_INFO_DOMAIN")
            account.avatarID = accountManager.getUserData(a, "ACCOUNT_INFO_AVATAR_ID")
            account.userName = accountManager.getUserData(a, "ACCOUNT_INFO_USER_NAME")
            // The password comes from AccountManager's stored password, while domain, avatar and
            // user name come from the user-data keys that saveAccount writes.
            account.password = accountManager.getPassword(a)
            // The same user may be registered under several account types
            val hasContain = accountInformations.any { it.userID == account.userID }
            // Only the first entry per user ID is kept. For example, a user held as both a sale
            // and a manager account appears once, with the sale account's data.
            if (!hasContain) {
                accountInformations.add(account)
            }
        }
        return accountInformations
    }

    override suspend fun insertDevice(device: RequestDevice): InsertDeviceResponse {
        return AuthenticationService.getInstance().insertDevice(device)
    }

    override suspend fun updateDevice(device: RequestDevice): UpdateDeviceResponse {
        return AuthenticationService.getInstance().updateDevice(device)
    }

    override fun saveAccount(
            userID: String, domain: String, username: String, password: String, avatarID: String
    ) {
        // Any failure, including an AccountManager error, is logged and swallowed, so the caller
        // gets no sign that saving failed.
        try {
            val accountManager =
                    AccountManager.get(MyApplication.appContext)
            val saleType = R.string.account_sale_type.getLocalize()
            // Only sale-type accounts are searched, so manager or consultant entries for the same
            // user stay in place.
            val accounts = accountManager.getAccountsByType(saleType)

            // Remove the existing sale account of this user before adding it again
            for (account in accounts) {
                val accountType = account.type
                if (accountType.intern() == R.string.account_sale_type.getLocalize() && account.name == userID
                ) {
                    // removeAccountExplicitly exists from API 22; older devices use removeAccount
                    // and add the account again in its callback, once the removal has finished.
                    if (Build.VERSION.SDK_INT < 22) {
                        accountManager.removeAccount(account, AccountManagerCallback<Boolean> {
                            val callbackData = Bundle()
                            callbackData.putString("ACCOUNT_INFO_AVATAR_ID", avatarID)
                            callbackData.putString("ACCOUNT_INFO_DOMAIN", domain)
                            callbackData.putString("ACCOUNT_INFO_USER_NAME", username)
                            // The callback builds its own Account from userID and saleType, the
                            // same type the search used.
                            accountManager.addAccountExplicitly(Account(userID, saleType), password, callbackData)
                        }, null)
                    } else {
                        accountManager.removeAccountExplicitly(account)
                    }
                    // At most one matching account is removed, because the loop stops at the first
                    // match.
                    break
                }
            }
            // The account is added under the sale type, so a user saved here comes first in
            // getAccounts.
            val account = Account(userID, R.string.account_sale_type.getLocalize())
            val userData = Bundle()

            userData.putString("ACCOUNT_INFO_AVATAR_ID", avatarID)
            userData.putString("ACCOUNT_INFO_DOMAIN", domain)
            userData.putString("ACCOUNT_INFO_USER_NAME", username)

            // The avatar ID, domain and user name go in as user data, and the password is stored
            // separately.
            accountManager.addAccountExplicitly(account, password, userData)
        } catch (e: Exception) {
            // Errors are only logged here, and the method returns normally.
            ExceptionLogger.logException(e)
        }
    }

    override suspend fun requestAutoId(id: RequestAutoID): ResponseAutoID {
        // Auto-ID requests go through DownloadService rather than AuthenticationService.
        return DownloadService.getInstance().getAutoID(id)
    }
}
