/*
 * Declares the data operations behind login: signing in, checking a domain and its license,
 * registering or updating a device, fetching an auto ID, and reading and saving stored accounts.
 * The network-backed calls are suspend functions, so callers need a coroutine.
 */
package vn.com.cyretro.mshopsalephone.view.login

import android.app.Activity
import vn.com.cyretro.mshopsalephone.entities.AccountInformation
import vn.com.cyretro.mshopsalephone.entities.model.InsertDeviceResponse
import vn.com.cyretro.mshopsalephone.entities.model.RequestDevice
import vn.com.cyretro.mshopsalephone.entities.model.UpdateDeviceResponse
import vn.com.cyretro.mshopsalephone.entities.response.DomainAndLicenseResponse
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.RequestLoginParam
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.RequestAutoID
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseAutoID

interface LoginDataSource {
    /**
     * The activity may be null.
     */
    suspend fun login(
            domain: String,
            param: RequestLoginParam,
            activity: Activity?
    ): ResponseLoginObject

    suspend fun fetchDomainAndLicense(domain: String): DomainAndLicenseResponse

    /**
     * getAccounts and saveAccount are the only non-suspend members, so they can be called outside
     * a coroutine.
     */
    fun getAccounts(): List<AccountInformation>

    suspend fun insertDevice(device: RequestDevice): InsertDeviceResponse

    suspend fun updateDevice(device: RequestDevice): UpdateDeviceResponse

    fun saveAccount(
            userID: String, domain: String, username: String, password: String, avatarID: String
    )

    suspend fun requestAutoId(id: RequestAutoID): ResponseAutoID
}
