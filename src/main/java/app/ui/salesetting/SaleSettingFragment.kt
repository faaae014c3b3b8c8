/*
 * Screen with two switches that edit the sale settings held by its presenter. initViews reads the
 * presenter's SaleSettings object into the switches. It then attaches listeners that write each
 * new switch value onto that same object and ask the presenter to persist it. The presenter is
 * built with a SaleSettingModel and this fragment as its view.
 */
package app.ui.salesetting

import androidx.appcompat.widget.SwitchCompat
import app.core.ViewIds
import app.base.navigation.NavigationFragment
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView

class SaleSettingFragment : NavigationFragment<SaleSettingPresenter>(), SaleSettingView {

    companion object {
        fun newInstance(): SaleSettingFragment {
            return SaleSettingFragment()
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_sale_setting

    override fun initViews() {
        requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener {
            handleBack()
        }
        // If the presenter is null, both switches start unchecked, whatever the SaleSettings
        // defaults are.
        requireView().findViewById<SwitchCompat>(ViewIds.swMultiChooseItem).isChecked = presenter?.getSettings()?.multiChooseItem?: false
        requireView().findViewById<SwitchCompat>(ViewIds.swMultiChooseAttr).isChecked = presenter?.getSettings()?.multiChooseAttr?: false
        // Listeners are attached only after the initial isChecked assignments, so loading the
        // stored values does not trigger a save.
        requireView().findViewById<SwitchCompat>(ViewIds.swMultiChooseItem).setOnCheckedChangeListener { _, isChecked ->
            presenter?.getSettings()?.multiChooseItem = isChecked
            presenter?.saveSettings()
        }
        requireView().findViewById<SwitchCompat>(ViewIds.swMultiChooseAttr).setOnCheckedChangeListener { _, isChecked ->
            presenter?.getSettings()?.multiChooseAttr = isChecked
            presenter?.saveSettings()
        }
    }

    override fun initListeners() {
    }

    override fun createPresenter(): SaleSettingPresenter {
        return SaleSettingPresenterImpl(this, SaleSettingModel())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
