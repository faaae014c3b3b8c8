package vn.com.cyretro.mshopsalephone.entities.request

class RecoverDebtRequest {
    /**
     * Carried as a String, not a RecoverDebtData object, despite the matching name.
     */
    var RecoverDebtData: String? = null
}
