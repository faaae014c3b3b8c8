package app.delivery.packageinfo

import app.base.mvp.BaseCoroutinePresenter
import app.data.location.DeliveryInfoView
import app.data.location.DeliveryTab
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

/**
 * Presenter of the package size and weight tab. The fields edit the invoice of the delivery
 * screen in place, so the presenter only hands that invoice out.
 */
class PackageInfoPresenter(
    view: PackageInfoListener,
    @Suppress("UNUSED_PARAMETER") module: DeliveryModule,
    private val deliveryDelegate: DeliveryInfoView
) : BaseCoroutinePresenter<PackageInfoListener>(view), PackageInfoContract {

    /**
     * Nothing to fetch: the tab shows the values of [getInvoice], read when its rows are bound.
     * The screen is told this page is loaded (it loads the branches once every page is).
     */
    override fun loadData() {
        deliveryDelegate.selectTab(DeliveryTab.PACKAGE_INFO)
    }

    override fun getInvoice(): SAInvoice? = deliveryDelegate.saInvoice
}
