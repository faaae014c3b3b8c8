/*
 * Receives print requests from EventBus, prints each one once, and offers a retry when a print
 * fails. A request goes to one of two paths. When its print setting is A5, a print adapter is
 * built and handed to PrintQueue.printDocument. Otherwise pages are rendered to bitmaps off the
 * main thread and queued as a BitmapPrintJob whose PrintResultHandler reports back to
 * onPrintResult. A failure opens one retry dialog, and further failures wait in printQueue until
 * the user retries or skips. The loading dialog is shown per job and dismissed only once
 * PrintQueue reports that it is idle.
 */
package vn.com.cyretro.mshopsalephone.worker.printer

import android.app.Activity
import app.base.BaseFragment
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.SafeAction
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.entities.event.EPrintType
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintEvent
import vn.com.cyretro.mshopsalephone.worker.printer.dialog.LoadingDialog
import vn.com.cyretro.mshopsalephone.worker.printer.dialog.RetryPrintDialog
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintOptions
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.worker.printer.layout.invoice2.InvoicePrintItemFactory
import vn.com.cyretro.mshopsalephone.worker.printer.service.BitmapPrintJob
import vn.com.cyretro.mshopsalephone.worker.printer.service.DocumentPrintJob
import vn.com.cyretro.mshopsalephone.worker.printer.service.PrintQueue
import vn.com.cyretro.mshopsalephone.worker.printer.service.PrintResultHandler
import vn.com.cyretro.mshopsalephone.worker.printer.service.PrintResultListener

class PrintHubFragment : BaseFragment(), PrintResultListener {

    /**
     * Created lazily by showLoading and set back to null when dismissed or in onStop, so the next
     * showLoading always builds a fresh dialog.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * At most one retry dialog is used at a time; clearing this reference on retry, skip and
     * onStop makes the next failure create a new dialog.
     */
    private var printerDialog: RetryPrintDialog? = null

    /**
     * Holds failed requests that arrived while the retry dialog was already open. print() drains
     * it and the skip action clears it.
     */
    private val printQueue: Queue<RequestPrintEvent> = LinkedList()

    /**
     * Any exception here is logged and swallowed, so a failure to show the dialog never reaches
     * the caller.
     */
    private fun showPrintRetry(printEvent: RequestPrintEvent) {
        try {
            if (printerDialog == null) {
                printerDialog = RetryPrintDialog()
            }
            // A second failure does not stack a second dialog; it waits in printQueue and is
            // reprinted together with the retried event.
            if (printerDialog?.isShown() == true) {
                printQueue.add(printEvent)
                return
            }
            when (printEvent.type) {
                EPrintType.INVOICE -> {
                    printerDialog?.errorMessage = ResourceUtils.getString(R.string.retry_print_title_error_invoice)
                }
                EPrintType.DELIVERY -> {
                    printerDialog?.errorMessage = ResourceUtils.getString(R.string.retry_print_title_error_delivery)
                }
            }
            printerDialog?.run {
                // Retrying reprints the same event through print(), which on the bitmap path also
                // drains every queued failure.
                retryListener = SafeAction {
                    dismissAllowingStateLoss()
                    printerDialog = null
                    print(printEvent)
                }
                // Skipping abandons this failure and all queued ones; hideLoading still leaves the
                // spinner up while PrintQueue is busy.
                skipListener = SafeAction {
                    dismissAllowingStateLoss()
                    printerDialog = null
                    hideLoading()
                    printQueue.clear()
                }
                show(this@PrintHubFragment.childFragmentManager, null)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Bitmap path: loads debt info, builds a job name, renders pages, then enqueues a
     * BitmapPrintJob with the given completion handler. Every failure before enqueue is turned
     * into onPrintResult(event, PrintOptions(false)) on the main thread, which opens the retry
     * dialog.
     */
    private fun startPrintJob(activity: Activity, event: RequestPrintEvent, completion: PrintResultHandler) {
        try {
            showLoading()
            // GlobalScope is not tied to this fragment, so the work and its main-thread callbacks
            // can still run after onStop.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val printData = event.printData
                    // Debt info is fetched only when both the print data and the database option
                    // ask for it. On this path only INVOICE uses it.
                    val debtInfo = if (
                        printData.isPresentCustomerDebt &&
                        AppSession.dbOptionValue.isPresentCustomerDebtOnBill
                    ) {
                        CustomerBL.getInstance().getCustomerDebtInfo(printData.saInvoice)
                    } else {
                        null
                    }
                    val jobName = when (event.type) {
                        EPrintType.INVOICE -> "Invoice - ${printData.saInvoice.refNo}"
                        EPrintType.DELIVERY -> "Delivery - ${printData.saInvoice.refNo}"
                    }
                    // The DELIVERY printer is built without debtInfo, so the debt lookup only
                    // affects INVOICE here.
                    val creator = when (event.type) {
                        EPrintType.INVOICE -> InvoicePrintHelper.createTemplatePrinter(activity, printData, debtInfo)
                        EPrintType.DELIVERY -> InvoicePrintItemFactory.createPrinter(activity, printData)
                    }
                    val images = creator.renderPages()
                    // When renderPages gives null, no job is queued and the failure opens the retry
                    // dialog.
                    if (images != null) {
                        PrintQueue.enqueue(activity, BitmapPrintJob(jobName, printData.printSetting, images, completion))
                    } else {
                        withContext(Dispatchers.Main) {
                            try {
                                onPrintResult(event, PrintOptions(false))
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception during debt lookup or rendering is logged and then reported as
                    // a failed print, so the user sees a retry.
                    ExceptionLogger.logException(e)
                    withContext(Dispatchers.Main) {
                        try {
                            onPrintResult(event, PrintOptions(false))
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // This catch covers exceptions thrown synchronously by showLoading or launch, and
            // reports the failure on the calling thread.
            ExceptionLogger.logException(e)
            onPrintResult(event, PrintOptions(false))
        }
    }

    /**
     * A5 path: no completion handler is passed, so onPrintResult runs here only when the IO part
     * throws. If the adapter comes back null, the request ends with the loading dialog hidden and
     * no retry shown.
     */
    private fun startA5PrintJob(activity: Activity, event: RequestPrintEvent) {
        try {
            showLoading()
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val printData = event.printData
                    val debtInfo = if (
                        printData.isPresentCustomerDebt &&
                        AppSession.dbOptionValue.isPresentCustomerDebtOnBill
                    ) {
                        // Unlike the bitmap path, debt info is passed to both INVOICE and DELIVERY
                        // adapters.
                        CustomerBL.getInstance().getCustomerDebtInfo(printData.saInvoice)
                    } else {
                        null
                    }
                    val jobName = when (event.type) {
                        EPrintType.INVOICE -> {
                            // A null refNo becomes an empty string in the formatted job name.
                            ResourceUtils.getFormattedString(R.string.print_job_invoice, printData.saInvoice.refNo ?: "")
                        }
                        EPrintType.DELIVERY -> {
                            ResourceUtils.getFormattedString(R.string.print_job_delivery, printData.saInvoice.refNo ?: "")
                        }
                    }
                    // hide loading
                    withContext(Dispatchers.Main) { hideLoading() }
                    // The adapter is created on the main thread. Exceptions thrown in this block
                    // are only logged, not reported as a failed print.
                    withContext(Dispatchers.Main) {
                        try {
                            val adapter = when (event.type) {
                                EPrintType.INVOICE -> {
                                    PrintDispatcher.createPrintAdapter(activity, printData, debtInfo)
                                }
                                EPrintType.DELIVERY -> {
                                    PrintAdapterProvider.createPrintAdapter(activity, printData, debtInfo)
                                }
                            }
                            if (adapter != null) {
                                PrintQueue.printDocument(activity, DocumentPrintJob(jobName, printData.printSetting, adapter))
                            }
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                    withContext(Dispatchers.Main) {
                        try {
                            onPrintResult(event, PrintOptions(false))
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            onPrintResult(event, PrintOptions(false))
        }
    }

    /**
     * A result whose isEnabled is false counts as a failure and opens the retry dialog. Loading is
     * hidden first in either case, subject to PrintQueue being idle.
     */
    override fun onPrintResult(printEvent: RequestPrintEvent, printResult: PrintOptions) {
        try {
            hideLoading()
            if (!printResult.isEnabled) {
                showPrintRetry(printEvent)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The isShown check keeps repeated calls from showing the same dialog twice.
     */
    override fun showLoading() {
        try {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog()
            }
            if (loadingDialog?.isShown() == false) {
                loadingDialog?.show(childFragmentManager, null)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideLoading() {
        try {
            /**
             * case: khi in list và in xong hết mới dismiss
             */
            if (!PrintQueue.isPrinting() && loadingDialog?.isShown() == true) {
                loadingDialog?.dismissAllowingStateLoss()
                // Dropping the reference after dismissal makes the next showLoading create a new
                // dialog instead of reshowing a dismissed one.
                loadingDialog = null
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onStart() {
        super.onStart()
        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        // The dialog references are dropped, so dialogs created after a restart are new instances.
        EventBus.getDefault().unregister(this)
        loadingDialog = null
        printerDialog = null
        super.onStop()
    }

    /**
     * takenRequests is a set, so add returns false when an equal event is already held and later
     * hubs skip it. Entries vanish once the event is no longer strongly referenced elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrintRequest(event: RequestPrintEvent) {
        // Every started hub gets the request (screens stacked by add, a recreated MainActivity):
        // the first one takes it, so one request prints once.
        if (takenRequests.add(event)) print(event)
    }

    /**
     * A5 requests return before printQueue is polled, so queued failures stay queued on that path.
     * A null activity skips starting the job, but the queue is still drained.
     */
    fun print(event: RequestPrintEvent) {
        if (event.printData.printSetting.isPrintA5) {
            activity?.let {
                startA5PrintJob(it, event)
            }
            return
        }
        activity?.let {
            startPrintJob(it, event, PrintResultHandler(event, this))
        }
        // The recursion empties the queue in one call. For example, with queue [B, C], print(A)
        // starts A, polls B and prints it, then polls C and prints it. If B were A5, C would stay
        // queued.
        printQueue.poll()?.let {
            print(it)
        }
    }

    override fun initViews() {

    }

    override fun initListeners() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_print_hub
    }

    /**
     * Being in the companion, takenRequests is shared by every hub instance, which is what lets
     * the first hub block the others.
     */
    companion object {
        /** Requests a hub has taken, held weakly; touched on the main thread only. */
        private val takenRequests: MutableSet<RequestPrintEvent> = java.util.Collections.newSetFromMap(java.util.WeakHashMap())
    }

    private var cache: HashMap<*, *>? = null

    /**
     * This does nothing while cache is null.
     */
    fun clearViewCache() {
        cache?.clear()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared after the view is torn down.
        clearViewCache()
    }
}
