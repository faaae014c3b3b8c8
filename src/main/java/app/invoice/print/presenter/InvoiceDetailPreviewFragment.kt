/*
 * Shows an invoice preview and lets the user print or share it, in one of two modes read from the
 * fragment arguments. In PREVIEW mode the arguments hold PrintData, which goes to the presenter
 * and later to a child PrintHubFragment; in any other mode they hold SAInvoiceData, and the
 * toolbar offers sharing a PDF from the temp directory. The presenter calls back through showFile,
 * showDebtInfo and dismiss, and dismiss is also the exit for bad arguments. setupToolbar reads
 * flowMode, which stays NORMAL until initListeners parses the arguments, so reloadData rebuilds
 * the toolbar against the current mode. Most methods catch and log every exception rather than
 * letting it escape.
 */
package app.invoice.print.presenter

import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import app.base.navigation.NavigationFragment
import app.invoice.detail.InvoiceDetailFragment.InvoiceFlow
import app.resources.AppResourceManager
import app.print.PdfPrinter
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.UiHelper
import java.io.File
import kotlinx.android.synthetic.main.fragment_invoice_detail_preview_a5.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.event.EPrintType
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintEvent
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.printer.PrintDispatcher
import vn.com.cyretro.mshopsalephone.worker.printer.PrintHubFragment
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class InvoiceDetailPreviewFragment : NavigationFragment<InvoicePreviewView>(),
    DebtPrintView {

    /**
     * Decides both the toolbar actions and which parcel type is expected under KEY_INVOICE_DATA.
     */
    private var flowMode = InvoiceFlow.NORMAL

    companion object Factory {
        /**
         * Both factories use the same key, and readers pick the type by flow, so passing PREVIEW
         * here leaves initListeners with no PrintData, and it dismisses.
         */
        fun newInstance(invoiceData: SAInvoiceData, flowMode: InvoiceFlow): InvoiceDetailPreviewFragment {
            return InvoiceDetailPreviewFragment().apply {
                arguments = bundleOf(
                    "KEY_INVOICE_DATA" to invoiceData,
                    "KEY_FLOW_SCREEN" to flowMode.value
                )
            }
        }

        fun newInstance(printData: PrintData, flowMode: InvoiceFlow): InvoiceDetailPreviewFragment {
            return InvoiceDetailPreviewFragment().apply {
                arguments = bundleOf(
                    "KEY_INVOICE_DATA" to printData,
                    "KEY_FLOW_SCREEN" to flowMode.value
                )
            }
        }
    }

    /**
     * The data source reads through SAInvoiceDao.
     */
    override fun createPresenter(): InvoicePrintPresenter =
        InvoicePrintPresenter(this, InvoiceDataSourceImpl())

    override fun getLayoutResId(): Int = R.layout.fragment_invoice_detail_preview_a5

    override fun initViews() {
        try {
            // Khoá touch vùng loading, tránh click xuyên xuống
            vLoading.setOnClickListener(NoOpClickListener)
            toolbarInvoiceDetail.setLeftIconClickListener { handleBack() }
            setupToolbar()
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    override fun reloadData() {
        try {
            setupToolbar()
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    /**
     * For example, flow PREVIEW with PrintData calls showPrintData, while NORMAL with
     * SAInvoiceData stores it on the presenter; a parcel of the other type, or a null presenter,
     * makes the let chain yield null and triggers dismiss.
     */
    override fun initListeners() {
        try {
            // With no arguments nothing runs and flowMode keeps its default.
            arguments?.let { args ->
                flowMode = InvoiceFlow.fromValue(args.getInt("KEY_FLOW_SCREEN"))

                when (flowMode) {
                    InvoiceFlow.PREVIEW -> {
                        val printData = args.getParcelable<Parcelable>("KEY_INVOICE_DATA") as? PrintData
                        printData?.let {
                            presenter?.showPrintData(it)
                        } ?: dismiss()
                    }
                    else -> {
                        val invoiceData = args.getParcelable<Parcelable>("KEY_INVOICE_DATA") as? SAInvoiceData
                        invoiceData?.let { data ->
                            presenter?.let { it.invoiceData = data }
                        } ?: dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    /**
     * A missing parcel, a PrintData parcel, or a null saInvoice or refID ends in dismiss instead
     * of a load.
     */
    fun reloadInvoice() {
        try {
            arguments?.let { args ->
                val invoiceData = args.getParcelable<Parcelable>("KEY_INVOICE_DATA") as? SAInvoiceData
                invoiceData?.saInvoice?.refID?.let { refId ->
                    presenter?.loadInvoice(refId)
                } ?: dismiss()
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    private fun setupToolbar() {
        try {
            toolbarInvoiceDetail.apply {
                // Returns only from the apply block, leaving the toolbar as it is when there are
                // no arguments.
                if (arguments == null) return@apply
                when (flowMode) {
                    InvoiceFlow.PREVIEW -> {
                        setTitle(getString(R.string.common_label_preview))
                        setRightIcon(R.drawable.ic_printer)

                        // Without an invoice printer IP the print icon is disabled and dimmed to
                        // 0.6 alpha, so printInvoice cannot be reached from it.
                        val isInvoiceIpEmpty = PrintSettingManager.isInvoiceIpEmpty()
                        findViewById<AppCompatImageView>(R.id.ivRight)?.isEnabled = !isInvoiceIpEmpty
                        findViewById<AppCompatImageView>(R.id.ivRight)?.alpha =
                            if (isInvoiceIpEmpty) 0.6f else 1f
                        setRightIconClickListener { printInvoice() }
                    }
                    else -> {
                        setTitle(getString(R.string.invoice_detail_title))
                        setRightIcon(R.drawable.ic_share)
                        setRightIconClickListener { shareInvoice() }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    // region InvoicePreviewView
    override fun showFile(file: File) {
        // The loading overlay stays visible until the callback passed to onLoad runs.
        pdfView.fromFile(file)
            .onLoad { hideLoading() }
            .enableAntialiasing(true)
            .spacing(4)
            .load()
    }

    /**
     * Needs an attached activity to build the print view; when detached, the presenter gets
     * nothing. debtInfo may be null.
     */
    override fun showDebtInfo(printData: PrintData, debtInfo: CustomerDebtInfo?) {
        try {
            activity?.let { act ->
                val printView = PrintDispatcher.createPrintView(act, printData, debtInfo)
                presenter?.setPrinterInfo(printView)
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    /**
     * Serves as the error exit: it clears the overlay so the screen is not left blocked, shows the
     * generic error toast and pops this screen.
     */
    override fun dismiss() {
        try {
            hideLoading()
            showToast(AppResourceManager.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
            navigator?.pop()
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }
    // endregion

    private fun printInvoice() {
        try {
            // Printing goes ahead only when the parcel is PrintData and a child fragment tagged
            // printHub is a PrintHubFragment; every other case falls through to the error toast.
            val args = arguments ?: return
            val data = args.getParcelable<Parcelable>("KEY_INVOICE_DATA") as? PrintData
            if (data != null) {
                val fragment = childFragmentManager.findFragmentByTag("printHub")
                if (fragment is PrintHubFragment) {
                    // Writes the current invoice setting onto the parceled object before each
                    // print, so changes made since opening are used.
                    data.printSetting = PrintSettingManager.invoiceSetting
                    fragment.print(RequestPrintEvent(data, EPrintType.INVOICE))
                    return
                }
            }
            context?.let {
                CustomToast.show(
                    it,
                    AppResourceManager.getInstance().getString(R.string.common_msg_error),
                    MessageType.DEFAULT
                )
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    /**
     * Looks for an already written PDF and never creates one. Its name is refNo alone, or refNo
     * and customer name joined by " - ", for example refNo HD001 and customer An give "HD001 -
     * An.pdf". If the file is absent the coroutine returns quietly after hiding the overlay.
     */
    private fun shareInvoice() {
        try {
            activity?.let { activity ->
                showLoading()
                // Runs in GlobalScope, so the work is not cancelled with the fragment and keeps a
                // reference to the captured activity.
                GlobalScope.launch(Dispatchers.IO) {
                    val customerName = presenter?.invoiceData?.saInvoice?.customerName
                    val pdfName = if (customerName.isNullOrEmpty()) {
                        presenter?.invoiceData?.saInvoice?.refNo
                    } else {
                        "${presenter?.invoiceData?.saInvoice?.refNo} - ${presenter?.invoiceData?.saInvoice?.customerName}"
                    }
                    val outputFile = File(MISACommon.getTempDirectory(), "$pdfName.pdf")

                    // The overlay is a view, so hiding it is switched to the main thread.
                    withContext(Dispatchers.Main) {
                        try {
                            hideLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.log(e)
                        }
                    }
                    if (!outputFile.exists()) return@launch
                    PdfPrinter.shareFile(
                        activity,
                        UiHelper.getFileUri(activity, outputFile),
                        ResourceUtils.getString(R.string.invoice_detail_action_share)
                    )
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    /** No-op click listener */
    private object NoOpClickListener : View.OnClickListener {
        /**
         * Consumes taps so they do not reach views under the loading overlay.
         */
        override fun onClick(v: View) = Unit
    }

    override fun showLoading() {
        try {
            // The safe call skips the change when the synthetic lookup finds no view.
            vLoading?.visibility = View.VISIBLE
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    override fun hideLoading() {
        try {
            // The safe call skips the change when the synthetic lookup finds no view.
            vLoading?.visibility = View.GONE
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }
}
