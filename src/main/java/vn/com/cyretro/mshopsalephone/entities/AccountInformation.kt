/*
 * Holds mutable account fields (user, domain, credentials, avatar), all defaulting to null.
 */
package vn.com.cyretro.mshopsalephone.entities

class AccountInformation(
    var userID: String? = null,
    var domain: String? = null,
    var userName: String? = null,
    var password: String? = null,
    var avatarID: String? = null
)
