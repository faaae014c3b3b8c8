package vn.com.cyretro.mshopsalephone.entities

/**
 * Codes start at 1, so value is always ordinal plus one here.
 */
enum class SortItemAttributeEnum(val value: Int) {
    //Tên hàng hóa
    ITEM_NAME(1),
    //Mặc hàng mới
    NEW_ITEM(2),
    BEST_SELLER(3),
    //Tên chương trình khuyến mại
    ON_PROMOTION(4)
}
