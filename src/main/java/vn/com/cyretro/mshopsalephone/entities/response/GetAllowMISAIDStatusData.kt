package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Both values are nullable and stay null unless the response supplies them.
 */
class GetAllowMISAIDStatusData {
    var AccountStatus: Int? = null
    var MaxNumberCloseConfirmMISAID: Int? = null
}
