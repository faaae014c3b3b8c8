/*
 * Customer kinds with integer codes, plus a lookup that also accepts null.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class CustomerType2(val value: Int) {
    ORGANIZATION(1), // Tổ chức

    PERSONAL(2),;
    companion object {

        /**
         * Null or any code other than 2, for example 0, yields ORGANIZATION.
         */
        fun fromValue(value:Int?):CustomerType2{
            return when (value) {
                1->ORGANIZATION
                2->PERSONAL
                else -> ORGANIZATION
            }
        }
    }

}
