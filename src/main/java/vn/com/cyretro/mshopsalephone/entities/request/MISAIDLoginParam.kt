package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Both credentials are nullable and start unset.
 */
class MISAIDLoginParam {
  var UserName: String? = null
  var Password: String? = null
}
