package vn.com.cyretro.mshopsalephone.business

import app.util.ExceptionLogger

import vn.com.cyretro.mshopsalephone.worker.util.MISACache

/**
 * Settings of the delivery book kept on this device.
 */
object DeliverySetting {

    /** Cache key of [isConfirmBeforeComplete]. */
    private const val KEY_CONFIRM_BEFORE_COMPLETE = "Cache_Delivery_ConfirmBeforeComplete"

    /**
     * Whether completing a delivery asks the user to confirm first. On until the setting is turned
     * off; also on when the setting cannot be read.
     */
    fun isConfirmBeforeComplete(): Boolean {
        return try {
            MISACache.getInstance().getBoolean(KEY_CONFIRM_BEFORE_COMPLETE, true)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            true
        }
    }
}
