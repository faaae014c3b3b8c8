package enums

/**
 * How the revenue-by-item report groups its rows: by model or by single item. Stored in a
 * parcel by name.
 */
enum class ViewByType {
    MODEL,
    ITEM
}
