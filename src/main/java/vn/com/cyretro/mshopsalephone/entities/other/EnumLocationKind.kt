package vn.com.cyretro.mshopsalephone.entities.other

/**
 * Kind column of the Location table: the level of a place (country "VN", province or city
 * "VN01", district "VN01001", ward "VN0100100001").
 */
enum class EnumLocationKind(val value: Int) {
    COUNTRY(0),
    CITY(1),
    DISTRICT(2),
    WARD(3)
}
