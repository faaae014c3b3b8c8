package vn.com.cyretro.mshopsalephone.worker.util

/**
 * Fixed shop codes, returned as is by the getters below.
 */
object ShopCodes {
    private const val STA_CODE = "MSHOP.STA"
    private const val PRO_CODE = "MSHOP.PRO"
    private const val TRL_CODE = "MSHOP.TRL"

    fun getProCode(): String {
        return PRO_CODE
    }

    fun getStaCode(): String {
        return STA_CODE
    }

    fun getTrlCode(): String {
        return TRL_CODE
    }
}
