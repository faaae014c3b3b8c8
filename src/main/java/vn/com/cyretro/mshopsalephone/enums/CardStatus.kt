/*
 * Lists card states that Gson writes as the numeric string of each code, and getStatus maps an Int
 * back to a state.
 */
package vn.com.cyretro.mshopsalephone.enums

import com.google.gson.annotations.SerializedName

enum class CardStatus(private val value: Int) {
    @SerializedName("1")
    VALID(1),

    @SerializedName("2")
    OVERDUE(2),

    @SerializedName("3")
    BLOCKED(3),

    @SerializedName("4")
    TAKEBACK(4),

    @SerializedName("5")
    INVALID(5);

    /**
     * Any code outside 1 to 5 gives VALID, so 0 and 9 both give VALID; it must be called on a
     * constant.
     */
    fun getStatus(status: Int): CardStatus {
        return when (status) {
            1 -> VALID
            2 -> OVERDUE
            3 -> BLOCKED
            4 -> TAKEBACK
            5 -> INVALID
            else -> VALID
        }
    }
}
