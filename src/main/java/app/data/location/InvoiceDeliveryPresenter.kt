/*
 * Loads a saved invoice and, from its payments and deliveries, tells a DeliveryInfoHost which
 * delivery panels to show; it also deletes invoices, fetches a confirmation number and sale
 * channels, and passes employee handling and actions on. getData works on Dispatchers.IO and
 * switches to Main for every view and host call. The Rx chains move to the main thread with
 * observeOn before touching the UI. The caller sets view and host; calls made through view? or
 * host? after destroy() clears them are skipped. Every Rx subscription goes into the single
 * dispose container, which destroy() clears.
 */
package app.data.location

import app.util.ExceptionLogger
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

/**
 * Delivery info of a saved invoice (sender, receiver, shipping status tabs), kept apart from
 * DeliveryInfoPresenter, whose name it shared; nothing constructs it yet.
 */
class InvoiceDeliveryPresenter {

    /**
     * Shows the sender first, then picks the delivery panels. Example: a cash payment, a GHT
     * shipping service and a first delivery with a reference and status NOT_DELIVERIED lead to
     * initData(code, true, false), showGGHT(true) and showNotDeliveried. With neither a delivery
     * reference nor a cash payment, only the sender is shown.
     */
    fun getData(
        scope: CoroutineScope,
        id: String,
        echo: Boolean,
        isSubTab: Boolean
    ) {
        // The handler logs anything that escapes the try, and the finally block below hides the
        // loading indicator even after a failure.
        scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> ExceptionLogger.logException(e) }) {
            try {
                withContext(Dispatchers.Main) {
                    try {
                        view?.showLoading()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                val invoice = SAInvoiceFactory.getInvoice(id)
                // dataSource is set on Main before showSender, so UI-thread code run by the host
                // already sees the loaded invoice.
                withContext(Dispatchers.Main) {
                    dataSource = invoice
                    host?.showSender()
                }
                // True when any payment type is the cash type; a null payment list gives false.
                val needTabs = invoice.Paymenttypes != null && invoice.Paymenttypes!!.any { it?.PaymentTypeID == Constants.CASH_PYMENT_TYPE }
                val isContainGht = invoice.vendorOrganization?.shippingServiceID?.contains("IsGHT") ?: false
                // True when any delivery carries a DeliveryRef; a null delivery list gives false.
                val hasDeliRef = invoice.SAInvoiceDeliveries?.any { it?.DeliveryRef != null } ?: false
                if (hasDeliRef || needTabs) {
                    if (isContainGht) {
                        // Because of the short-circuit, the first delivery's shipping status is
                        // read only when a delivery reference exists; it decides between
                        // showNotDeliveried and showReceiver below.
                        val notDeliveried = hasDeliRef && SAInvoice_CrmShippingStatus.getShippingStatusFromId(invoice.SAInvoiceDeliveries!![0]!!.DeliveryShippingStatus!!) == SAInvoice_CrmShippingStatus.NOT_DELIVERIED
                        // Blocks this IO thread until the GHTK location service has finished init,
                        // so init completes before the host calls that follow.
                        runBlocking {
                            ghtkLocationService.init()
                        }
                        withContext(Dispatchers.Main) {
                            // With a delivery reference, initData gets the real not-delivered
                            // flag; without one, it is called after showGGHT with ignoreIsInit set
                            // to true.
                            if (isContainGht && hasDeliRef) {
                                host?.initData(invoice.code, notDeliveried, false)
                            }

                            host?.showGGHT(needTabs)
                            if (!hasDeliRef) {
                                host?.initData(invoice.code, false, true)
                            }
                        }
                        if (notDeliveried) {
                            withContext(Dispatchers.Main) {
                                host?.showNotDeliveried(invoice)
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                host?.showReceiver(invoice, echo, isSubTab)
                            }
                        }
                    } else {
                        // Non-GHT shipping skips the GHTK service and the not-delivered check and
                        // shows the receiver directly.
                        withContext(Dispatchers.Main) {
                            host?.showReceiver(invoice, echo, isSubTab)
                        }
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            } finally {
                withContext(Dispatchers.Main) {
                    try {
                        view?.hideLoading()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        }
    }

    /**
     * Returns at once when no view is attached. The loading indicator appears on subscribe, errors
     * are mapped by ExceptionHandler and shown as auto-close text, and a non-empty result list
     * goes to the host together with irCaller; a null or empty list is ignored.
     */
    fun deleteSauInvoice(saleInvoiceId: String, ID: String, Code: String, statusID: Int, irCaller: SAInvoice_ReferenceMobile.IRCaller) {
        val iView = view ?: return
        dispose.add(
            saleInvoiceMobileRepository.deleteSAInvoice(saleInvoiceId, ID, Code, statusID)
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { iView.showLoading() }
                .observeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .onErrorResumeNext { throwable ->
                    io.reactivex.Observable.error(ExceptionHandler.handleException(throwable))
                }
                .doFinally {
                    // Hides the captured view's loading indicator one second after the chain ends,
                    // whether by success, error or disposal, on the main thread.
                    io.reactivex.Observable.timer(1, java.util.concurrent.TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            iView.hideLoading()
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        if (response == null) return@subscribe
                        val responseSAInvoices = response.ResponseData
                        if (CollectionsUtils.isNotNullAndEmpty(responseSAInvoices)) {
                            host?.addListsSAInvoices(responseSAInvoices, irCaller)
                        }
                    }
                ) { throwable ->
                    view?.showAutoCloseError(throwable.toString())
                }
        )
    }

    /**
     * Hands the employee type to the factory, which shares this presenter's dispose container.
     */
    fun handleEmployees(employeeType: EmployeeType?) {
        employeeFactory.processEmployee(employeeType)
    }

    /**
     * Same as above, with a callback the factory receives for the success case.
     */
    fun handleEmployees(employeeType: EmployeeType?, onSuccess: EmployeeFactory.OnSuccess) {
        employeeFactory.processEmployee(employeeType, onSuccess)
    }

    /**
     * Forwards the action and the given invoice to the host unchanged; nothing happens when no
     * host is attached.
     */
    fun getActions(actionType: SAInvoice_BaseActionType, actionDataSource: SAInvoice?) {
        host?.doAction(actionType, actionDataSource)
    }

    /**
     * Clears the text before the request, so after a failure it stays cleared.
     */
    fun getNumberConfirmationFromServer() {
        view?.setNumberConfirmationText(null)
        val iView = view ?: return
        dispose.add(
            saleInvoiceMobileRepository.getNumberConfirmation()
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { iView.showLoading() }
                .observeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .onErrorResumeNext { throwable ->
                    io.reactivex.Observable.error(ExceptionHandler.handleException(throwable))
                }
                .doFinally {
                    io.reactivex.Observable.timer(1, java.util.concurrent.TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            iView.hideLoading()
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { responseCallApi ->
                        if (responseCallApi == null) return@subscribe
                        // Passes ResponseData as it is, including null.
                        view?.setNumberConfirmationText(responseCallApi.ResponseData)
                    }
                ) { throwable ->
                    view?.showAutoCloseError(throwable.toString())
                }
        )
    }

    /**
     * Returns at once without a host. The spinner is shown on subscribe and hidden on both success
     * and error. Web channels are dropped before the list is handed on: [WEB, STORE] becomes
     * [STORE], while [WEB] alone leaves nothing, so setSaleChannelForDeliveries is not called.
     */
    fun getSaleChannels() {
        val currentHost = host ?: return
        dispose.add(
            sysOptionLineRepository.getSystem_Option_Lines(Constants.SALE_CHANNEL_GROUP, false, null)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { currentHost.showSpinner(true) }
                .onErrorResumeNext { error ->
                    io.reactivex.Observable.error<List<SysOptionLine?>>(ExceptionHandler.handleException(error))
                }
                .subscribe(
                    { nRetailSaleChannels ->
                        currentHost.showSpinner(false)
                        if (CollectionsUtils.isNotNullAndEmpty(nRetailSaleChannels)) {
                            nRetailSaleChannels.removeIf { it?.type == Constants.SaleChannel.WEB }
                            if (CollectionsUtils.isNotNullAndEmpty(nRetailSaleChannels)) {
                                currentHost.setSaleChannelForDeliveries(nRetailSaleChannels as List<SysOptionLine>)
                            }
                        }
                    },
                    { error ->
                        currentHost.showSpinner(false)
                        currentHost.showShowAutoError(error.toString())
                    }
                )
        )
    }

    private class SAInvoiceTypeToken : TypeToken<SAInvoice>()

    var view: DeliveryInfoView? = null
    var host: DeliveryInfoHost? = null
    var dataSource: SAInvoice? = null
    /**
     * Passed to the employee factory and both repositories below, and cleared in destroy().
     */
    private val dispose = CompositeDisposable()
    private var ghtkLocationService = GHTKLocationService(this)
    private val employeeFactory = EmployeeFactory(dispose)
    private val sysOptionLineRepository = SysOptionLineRepository(dispose)
    private val saleInvoiceMobileRepository = SAInvoiceRepository(dispose)

    /**
     * Returns the cached name when it is non-empty. Otherwise it blocks the calling thread for up
     * to one second while reading the organization setting and caches the company name, or the
     * organization name when the company name is null or empty. Any exception, including the
     * timeout, returns "" and leaves the cache empty, so the next read tries again.
     */
    var companyName = ""
        get() = runBlocking {
            try {
                if (field.isNotEmpty()) {
                    return@runBlocking field
                }
                val settings = withTimeout(1000L) {
                    MISACommon.getSetting(
                        SettingKeys.KEY_SHOP_ADDRESS_ORGANIZATION_INFO,
                        CompanyDTO::class.java,
                        false
                    )
                }
                field = if (settings?.company.isNullOrEmpty()) settings!!.organization else settings.company
                field
            } catch (_: Exception) {
                ""
            }
        }

    var shopAddress: ShippingOrigin? = null
        private set

    /**
     * Detaches the view and host, stops the GHTK location service, clears every subscription in
     * dispose and resets shopAddress; getData coroutines already running then skip their host and
     * view calls.
     */
    @DelicateCoroutinesApi
    fun destroy() {
        view = null
        host = null
        ghtkLocationService.destroy()
        dispose.clear()
        shopAddress = null
    }

    interface DeliveryInfoView : BaseFragmentView {
        fun setNumberConfirmationText(data: String?)
    }

    /**
     * Callbacks getData, deleteSauInvoice, getSaleChannels and ShopAddressLoaderCoroutine make;
     * the presenter reads the host field at each call rather than holding it.
     */
    interface DeliveryInfoHost {
        fun showSender()
        fun showGGHT(needPayment: Boolean)
        fun initData(id: String?, isNotDeliveried: Boolean, ignoreIsInit: Boolean)
        fun showNotDeliveried(data: SAInvoice?)
        fun showReceiver(data: SAInvoice?, updateFeeHint: Boolean, ignoreViewGht: Boolean)
        fun hideTab(tabName: DeliveryTab?)
        fun doAction(action: SAInvoice_BaseActionType?, dataSource: SAInvoice?)

        fun addListsSAInvoices(
            data: List<SAInvoice_CrmShippingStatus_ViewModel?>?,
            ir: SAInvoice_ReferenceMobile.IRCaller?
        )

        fun setViewModelStatusInfo(viewModel: SAInvoice_CrmShippingStatus_ViewModel?)
        fun showShowAutoError(message: String?)
        fun setSaleChannelForDeliveries(data: List<SysOptionLine?>?)
        fun showSpinner(visible: Boolean)
    }

    /**
     * Loads on Dispatchers.IO for the given invoice and reports through the presenter's current
     * host.
     */
    private class ShopAddressLoaderCoroutine(
        private val invoice: SAInvoice,
        private val presenter: InvoiceDeliveryPresenter
    ) {

        fun loadAddress(scope: CoroutineScope) {
            // Hides the receiver tab when the vendor's partner id equals "ghtk" in any letter
            // case; any exception is logged and the tab stays as it is.
            scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> ExceptionLogger.logException(e) }) {
                try {
                    // GHTK deliveries have no receiver info tab
                    val isGHTK = invoice.vendorOrganization?.ocmPartnerID?.lowercase() == "ghtk"
                    if (isGHTK) {
                        presenter.host?.hideTab(DeliveryTab.RECEIVER_INFO)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }
    }
}
