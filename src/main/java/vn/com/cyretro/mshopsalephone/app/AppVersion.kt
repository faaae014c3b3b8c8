package vn.com.cyretro.mshopsalephone.app

object AppVersion {
    /**
     * Same digits as versionName 45.1.0.1000 packed: 45, 1, 0, 1000.
     */
    val versionCode = 45101000
    val versionName = "45.1.0.1000"
    val buildVersion = "45.1.0.1000"

    /** This object itself, for callers that reach it as `AppVersion.instance`. */
    @JvmField
    val instance: AppVersion = this

    /** Same as versionName, for callers that ask through a function. */
    @JvmName("versionNameOf")
    fun getVersionName(): String = versionName
}
