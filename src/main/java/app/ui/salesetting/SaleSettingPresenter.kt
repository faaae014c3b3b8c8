/*
 * Lets the view read the mutable settings object and then persist it.
 */
package app.ui.salesetting

import app.base.mvp.Presenter

interface SaleSettingPresenter : Presenter {
    fun getSettings(): SaleSettings
    fun saveSettings()
}
