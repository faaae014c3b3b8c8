/*
 * Order processing states coded 0–2. Each state maps to a background drawable, a text color and a
 * localized title, and fromValue turns a stored code back into a state.
 */
package vn.com.cyretro.mshopsalephone.enums

import androidx.annotation.ColorInt
import app.resources.AppResourceManager
import app.util.getString
import vn.com.cyretro.mshopsalephone.R

/*
0 : Đang chờ xử lý
1 : Đã tiếp nhận
2 : Đã huỷ
 */
enum class OrderStatus(val value: Int) {
    WAITING(0),
    RECEIVED(1),
    CANCELLED(2);

    /**
     * None of these when blocks has an else, so adding a state causes a compile error until every
     * mapping gets a case for it.
     */
    fun getBackgroundResource(): Int {
        return when (this) {
            WAITING -> R.drawable.bg_blue_alpha
            RECEIVED -> R.drawable.bg_red_alpha
            CANCELLED -> R.drawable.bg_green_alpha
        }
    }

    /**
     * Resolves the state's color resource through AppResourceManager into a packed ARGB int.
     */
    @ColorInt
    fun getTextColor(): Int {
        return when (this) {
            WAITING -> AppResourceManager.getInstance().getColor(R.color.colorPrimary)
            RECEIVED -> AppResourceManager.getInstance().getColor(R.color.colorRed)
            CANCELLED -> AppResourceManager.getInstance().getColor(R.color.green)
        }
    }
    fun getTitle():String{
        return  when (this) {
            WAITING -> R.string.title_order_status_waiting.getString()
            RECEIVED -> R.string.title_order_status_received.getString()
            CANCELLED -> R.string.title_order_status_cancelled.getString()

        }
    }
    companion object{
        /**
         * Any code outside 0–2, for example -1, falls back to WAITING.
         */
        fun fromValue(value: Int): OrderStatus {
            return  when (value) {
                0 -> WAITING
                1 -> RECEIVED
                2 -> CANCELLED
                else -> WAITING

            }
        }
    }
}
