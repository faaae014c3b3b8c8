/*
 * Maps build environments to codes 1–3 and back again.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class BuildEnvironment(val type: Int) {
    LOCAL(1),
    TEST(2),
    RELEASE(3);

    /**
     * Mirrors type through its own when, so the two mappings must be kept in step.
     */
    fun getValue(): Int {
        return when (this) {
            LOCAL -> 1
            TEST -> 2
            RELEASE -> 3
        }
    }

    companion object {
        /**
         * Unknown codes, such as 0 or 9, fall back to RELEASE.
         */
        fun fromValue(value: Int): BuildEnvironment {
            return when (value) {
                1 -> LOCAL
                2 -> TEST
                3 -> RELEASE
                else -> RELEASE
            }
        }
    }

}
