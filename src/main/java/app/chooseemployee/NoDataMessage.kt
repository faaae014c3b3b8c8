/*
 * Supplies the no-data text as a function, reading the string resource on every call rather than
 * once.
 */
package app.chooseemployee

import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.R

internal class NoDataMessage : () -> String {
    companion object {
        val instance = NoDataMessage()
    }

    override fun invoke(): String {
        return AppResourceManager.getContext().getString(R.string.common_msg_no_data)
    }
}
