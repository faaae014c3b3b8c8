/*
 * Holds one SaleSettings object, loaded from MISACache when the presenter is constructed. The view
 * changes fields on the object that getSettings returns and then calls saveSettings. saveSettings
 * writes the held object back to MISACache.
 */
package app.ui.salesetting

import app.base.mvp.BaseCoroutinePresenter
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

class SaleSettingPresenterImpl(
    view: SaleSettingView,
    private val dataSource: SaleSettingDataSource
) : BaseCoroutinePresenter<SaleSettingView>(view), SaleSettingPresenter {

    private var settings: SaleSettings = SaleSettings()

    init {
        loadSettings()
    }

    private fun loadSettings() {
        settings = MISACache.getInstance().getSaleSetting()
    }

    override fun getSettings(): SaleSettings {
        return settings
    }

    override fun saveSettings() {
        MISACache.getInstance().setSaleSetting(settings)
    }
}
