/*
 * Receives debt-receipt print requests from EventBus while the fragment is started and turns each
 * request into a print job. onPrintRequest passes a request to print only once across hubs. print
 * then picks either the A5 document path or the bitmap path, and on the bitmap path it also drains
 * events queued while a retry dialog was showing. The bitmap path renders pages on an IO coroutine
 * and enqueues them with a result handler, and failures come back through onDebtPrintResult, which
 * hides loading and opens the retry dialog.
 */
package vn.com.cyretro.mshopsalephone.worker.printer

import android.app.Activity
import app.base.BaseFragment
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.SafeAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList
import java.util.Queue
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintDebtEvent
import vn.com.cyretro.mshopsalephone.worker.printer.dialog.LoadingDialog
import vn.com.cyretro.mshopsalephone.worker.printer.dialog.RetryPrintDialog
import vn.com.cyretro.mshopsalephone.worker.printer.entities.ItemRow
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintOptions
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.DebtReceiptBuilder
import vn.com.cyretro.mshopsalephone.worker.printer.service.DebtBitmapPrintJob
import vn.com.cyretro.mshopsalephone.worker.printer.service.DebtPrintResultHandler
import vn.com.cyretro.mshopsalephone.worker.printer.service.DebtPrintResultListener
import vn.com.cyretro.mshopsalephone.worker.printer.service.DocumentPrintJob
import vn.com.cyretro.mshopsalephone.worker.printer.service.PrintQueue

class PrintDebtReceiptHubFragment : BaseFragment(), DebtPrintResultListener {
    private var printProgressDialog: LoadingDialog? = null
    private var printRetryDialog: RetryPrintDialog? = null
    /**
     * Holds events that failed while a retry dialog was already showing. print drains them on its
     * bitmap path, and they are all dropped when the user skips.
     */
    private val pendingPrints: Queue<RequestPrintDebtEvent> = LinkedList()

    private fun showPrintRetryDialog(receiptEvent: RequestPrintDebtEvent) {
        try {
            if (printRetryDialog == null) {
                printRetryDialog = RetryPrintDialog()
            }
            // Only one retry dialog is shown at a time, so a second failure is queued here and
            // reprinted after the current dialog's retry runs print.
            if (printRetryDialog?.isShown() == true) {
                pendingPrints.add(receiptEvent)
                return
            }
            printRetryDialog?.errorMessage =
                ResourceUtils.getString2(R.string.retry_print_title_error_debt_bill)
            printRetryDialog?.let { dialog ->
                dialog.retryListener = SafeAction {
                    dialog.dismissAllowingStateLoss()
                    printRetryDialog = null
                    print(receiptEvent)
                }
                // Skip abandons this event and every queued one. hideLoading still keeps the
                // progress dialog up while PrintQueue reports printing.
                dialog.skipListener = SafeAction {
                    dialog.dismissAllowingStateLoss()
                    printRetryDialog = null
                    hideLoading()
                    pendingPrints.clear()
                }
                dialog.show(childFragmentManager, null)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun printReceiptAsync(
        context: Activity,
        receiptEvent: RequestPrintDebtEvent,
        printResultHandler: DebtPrintResultHandler
    ) {
        try {
            showLoading()
            // GlobalScope is not tied to the fragment's lifecycle, so rendering continues after
            // onStop, using the Activity captured when print ran.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // Lấy thông tin in và tạo job
                    val printDebtData = receiptEvent.printDebtData
                    // For example, a refId of 42 gives the key "Debt - 42".
                    val key = "Debt - ${printDebtData.refId}"
                    val printer = DebtReceiptBuilder.createPrinter(context, printDebtData)
                    val pages = printer.renderPages()

                    // Chạy tác vụ in trên nền
                    pages?.let {
                        // The job gets the handler built in print with this fragment as its
                        // listener. Nothing on this path hides loading; hideLoading waits for the
                        // queue to go idle.
                        PrintQueue.enqueue(
                            context,
                            DebtBitmapPrintJob(
                                key,
                                printDebtData.printSetting,
                                it,
                                printResultHandler
                            )
                        )
                    } ?: run {
                        // In lỗi!
                        withContext(Dispatchers.Main) {
                            try {
                                // A null page list is reported as a failed result, which opens
                                // the retry dialog.
                                onDebtPrintResult(receiptEvent, PrintOptions(false, ItemRow.Divider))
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any throw while building or rendering is logged and reported as a failure on
                    // the main thread, because onDebtPrintResult works with dialogs.
                    ExceptionLogger.logException(e)

                    // Xử lý khi in lỗi
                    withContext(Dispatchers.Main) {
                        try {
                            onDebtPrintResult(receiptEvent, PrintOptions(false, ItemRow.Divider))
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Reached if launching the coroutine throws. The code is still on the caller's thread,
            // so the failure is reported directly.
            ExceptionLogger.logException(e)

            // Xử lý khi in lỗi
            onDebtPrintResult(receiptEvent, PrintOptions(false, ItemRow.Divider))
        }
    }

    /**
     * A5 receipts use a view-based document job with no result handler. Only an exception thrown
     * before the main-thread block reaches the retry dialog.
     */
    private fun printA5ReceiptAsync(context: Activity, receiptEvent: RequestPrintDebtEvent) {
        try {
            showLoading()
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // Lấy thông tin in và tạo view
                    val printDebtData = receiptEvent.printDebtData
                    val key = "Debt - ${printDebtData.refId}"

                    // The view is created on Main, and loading is hidden before the document job
                    // starts. Errors inside this block are only logged and never open the retry
                    // dialog.
                    withContext(Dispatchers.Main) {
                        try {
                            hideLoading()
                            val view = DebtPrinter.createView(context, printDebtData)
                            PrintQueue.printDocument(
                                context,
                                DocumentPrintJob(key, printDebtData.printSetting, view)
                            )
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)

                    // Xử lý khi in lỗi
                    withContext(Dispatchers.Main) {
                        try {
                            onDebtPrintResult(receiptEvent, PrintOptions(false, ItemRow.Divider))
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)

            // Xử lý khi in lỗi
            onDebtPrintResult(receiptEvent, PrintOptions(false, ItemRow.Divider))
        }
    }

    override fun showLoading() {
        try {
            // Lazy creation plus the isShown check keep repeated calls from stacking progress
            // dialogs.
            if (printProgressDialog == null)
                printProgressDialog = LoadingDialog()
            if (printProgressDialog?.isShown() == false) {
                printProgressDialog?.show(childFragmentManager, null)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onDebtPrintResult(
        receiptEvent: RequestPrintDebtEvent,
        printResult: PrintOptions
    ) {
        try {
            hideLoading()
            // A result whose isEnabled is false counts as a failure and goes to the retry dialog;
            // any other result only hides loading.
            if (!printResult.isEnabled)
                showPrintRetryDialog(receiptEvent)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideLoading() {
        try {
            // Dismisses only once PrintQueue is idle, so one finished job does not hide loading
            // while others are still printing. Nulling the field makes showLoading build a fresh
            // dialog.
            if (!PrintQueue.isPrinting() && printProgressDialog?.isShown() == true) {
                printProgressDialog?.dismissAllowingStateLoss()
                printProgressDialog = null
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onStart() {
        super.onStart()
        // Đăng ký bắt sự kiện
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Dừng bắt sự kiện
        EventBus.getDefault().unregister(this)
        // The references are dropped without dismissing the dialogs, so the next showLoading or
        // failure creates new ones.
        printProgressDialog = null
        printRetryDialog = null
        super.onStop()
    }

    /**
     * Delivery on MAIN keeps takenRequests and the dialogs on one thread. takenRequests.add
     * returns false when another hub already took an equal event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrintRequest(receiptEvent: RequestPrintDebtEvent) {
        // As in PrintHubFragment: of the started hubs, the first takes a request, so it prints once.
        if (takenRequests.add(receiptEvent)) print(receiptEvent)
    }

    /**
     * Retries call this directly and skip takenRequests. With no activity attached, the event is
     * dropped silently. On the bitmap path, after starting this event it polls one queued event
     * and prints it the same way. This recursion keeps draining the queue until it is empty or an
     * A5 event is reached.
     */
    fun print(receiptEvent: RequestPrintDebtEvent) {
        if (receiptEvent.printDebtData.printSetting.isPrintA5) {
            activity?.let {
                printA5ReceiptAsync(it, receiptEvent)
            }
        } else {
            // Thực hiện in
            activity?.let {
                printReceiptAsync(
                    it,
                    receiptEvent,
                    DebtPrintResultHandler(receiptEvent, this)
                )
            }

            // Xử lý tác vụ còn lại
            pendingPrints.poll()?.let { print(it) }
        }
    }

    override fun initViews() {
    }

    override fun getLayoutResId(): Int {
        // Reuses the print hub layout, and no views or listeners are bound because initViews and
        // initListeners are empty.
        return R.layout.fragment_print_hub
    }

    override fun initListeners() {
    }

    /**
     * Shared by every hub instance in the process. Weak keys let an event be collected once
     * nothing else references it.
     */
    companion object {
        /** Requests a hub has taken, held weakly; touched on the main thread only. */
        private val takenRequests: MutableSet<RequestPrintDebtEvent> = java.util.Collections.newSetFromMap(java.util.WeakHashMap())
    }
}
