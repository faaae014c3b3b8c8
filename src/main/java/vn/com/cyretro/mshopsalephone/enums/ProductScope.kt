/*
 * The scope a product rule targets, by code: ITEM 1, CATEGORY 2, MODEL 3.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class ProductScope(val value: Int) {
    ITEM(1), //Mat hang
    CATEGORY(2), //Nhom mat hang
    MODEL(3) //model
    ;

    companion object {
        /**
         * Null or any unknown code falls back to ITEM.
         */
        fun fromValue(value: Int?): ProductScope {
            return when (value) {
                1 -> ITEM
                2 -> CATEGORY
                3 -> MODEL
                else -> ITEM
            }
        }
    }
}
