/*
 * Carries an error value and its description as nullable strings, both null until assigned.
 */
package vn.com.cyretro.mshopsalephone.entities.model

class LoginError {
    var error: String? = null
    var error_description: String? = null
}
