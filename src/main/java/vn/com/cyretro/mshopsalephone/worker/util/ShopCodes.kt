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

    /** Same object, for callers that go through an instance. */
    val instance: ShopCodes
        get() = this

    /** Same as [getProCode]. */
    val proCode: String
        @JvmName("proCodeValue") get() = PRO_CODE

    /** Same as [getStaCode]. */
    val staCode: String
        @JvmName("staCodeValue") get() = STA_CODE

    /**
     * The pack the licence rules treat apart: the trial, with no branch limit and a shorter
     * warning period before it runs out.
     */
    fun getPackCode(): String = TRL_CODE

    /** Same as [getTrlCode]. */
    fun getTrialPackCode(): String = TRL_CODE

    /**
     * Packs a shop starts with.
     */
    object ProductPacks {
        /** A new shop starts on the trial pack. */
        fun getDefaultPackCode(): String = TRL_CODE
    }
}
