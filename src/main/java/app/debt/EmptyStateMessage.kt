/*
 * Supplies the localized empty-state text for the debt list, reading it from app resources on
 * every invoke call.
 */
package app.debt

import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.R

object EmptyStateMessage : () -> String {
    override fun invoke(): String {
        return AppResourceManager.factory.getResources().getString(R.string.recover_debt_msg_empty_state)
    }
}
