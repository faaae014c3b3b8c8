/*
 * Holds the result of a login: tokens and expiry, user and company details, licence text, branch
 * data, two-factor settings and any error fields. Two computed lists parse stored strings again on
 * every read. Branches come from JSON and roles from a ';'-separated string.
 */
package vn.com.cyretro.mshopsalephone.worker.synchronize.entities

import com.github.salomonbrys.kotson.fromJson

import java.util.ArrayList
import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

class ResponseLoginObject {
    var access_time: String? = null
    var access_token: String? = null
    var active_branch: Int = 0
    var active_device: Int = 0
    var environment: String? = null
    /**
     * error and error_description have private setters, so other code can only read them.
     */
    var error: String? = null
        private set
    var error_description: String? = null
        private set
    var expires_in: Int = 0
    var refresh_token: String? = null
    var roles: String? = null
    var server_time: Date? = null
    var token_type: String? = null
    var userId: String? = null
    var userName: String? = null
    var fullName: String? = null
    var email: String? = null
    var mobile: String? = null
    var device_info: String? = null
    var company_name: String? = null
    var company_type: Int = 0
    var license_info: String? = null
    var license_info_v2: String? = null
    var branch: String? = null
    var branch_all: String? = null
    var misa_common_access_token: String? = null
    var deviceTokenId: String? = null
    var password: String?= null
        private set
    /**
     * Check 2FA
     */
    var misaid_two_factor: Boolean = false
    var misaid_two_factor_another_way: String?=null
    var misaid_two_factor_method: Int?  = null
    var misaid_two_factor_username: String? = null
    var avatar: String? = null
    var telInfo: String? =null
        private set

    /**
     * Parses the branch JSON with the shared Gson on every access and returns a new list each
     * time. A null branch gives an empty list, and malformed JSON makes fromJson throw.
     */
    val listBranchInfo: ArrayList<BranchInfo> get() {
        return branch?.let { GsonHelper.gson.fromJson<ArrayList<BranchInfo>>(it) } ?: arrayListOf()
    }

    // Roles are stored as ';'-separated ids; entries that are not numbers are skipped
    val listRole: ArrayList<Int> get() {
        // For "1;x;3" the result is [1, 3]. A null roles string gives an empty list, and so does
        // "", because its single empty piece is not a number.
        return (roles?.split(";") ?: emptyList()).mapNotNull { str ->
            str.toIntOrNull()
        } as ArrayList<Int>

    }
}
