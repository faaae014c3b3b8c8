package vn.com.cyretro.mshopsalephone.entities.other

/**
 * HasAuthenticator defaults to false. Email and PhoneNumber stay null until set.
 */
class MISAAuthenData {
	var HasAuthenticator: Boolean = false

	var Email: String? = null

	var PhoneNumber: String? = null

}
