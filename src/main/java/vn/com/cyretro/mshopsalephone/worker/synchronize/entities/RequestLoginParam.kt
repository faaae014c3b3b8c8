/*
 * Holds the company code, credentials and Android id sent in a login request.
 */
package vn.com.cyretro.mshopsalephone.worker.synchronize.entities

class RequestLoginParam {
    var companyCode: String? = null
    var password: String? = null
    var username: String? = null
    var androidId: String? = null
}
