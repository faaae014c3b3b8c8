/*
 * Maps 2 to WARD, and 1 or any other value to LOCATION.
 */
package app.enummap.locationward

enum class SearchMode(var value: Int) {
    LOCATION(1),
    WARD(2);

    companion object {
        fun fromValue(value: Int): SearchMode {
            return when (value) {
                2 -> WARD
                else -> LOCATION
            }
        }
    }
}
