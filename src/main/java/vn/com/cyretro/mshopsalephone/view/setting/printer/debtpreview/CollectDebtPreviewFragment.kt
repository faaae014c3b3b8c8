/*
 * Shows a preview of a debt-collection receipt that can be shared as a PDF or printed, depending
 * on which of two flows opened the screen. Each newInstance stores a flow value and its inputs in
 * the arguments. initListeners reads the flow back and either hands the customer-debt inputs to
 * the presenter or passes the stored print data to setPrintData. setPrintData keeps the data and
 * its setting, then asks the presenter for a PDF when the setting is A5 and for a rendered bitmap
 * otherwise; showPdfFile and showBitmap display the results. initViews sets up the toolbar from
 * screenFlow, which only initListeners sets, so the two must run in that order.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.debtpreview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.base.navigation.NavigationFragment
import app.print.PdfPrinter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.UiHelper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.MSLoadingView
import vn.com.cyretro.mshopsalephone.customview.MSProgressView
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintDebtEvent
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebt
import vn.com.cyretro.mshopsalephone.entities.other.PrintDebtData
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.worker.printer.DebtPrinter
import vn.com.cyretro.mshopsalephone.worker.printer.PrintDebtReceiptHubFragment
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.DebtRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.registry.InvoiceItemRegistry
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.registry.InvoiceSummaryRegistry
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/*
* Screen hiển thị bản xem trước hóa đơn thu nợ, dùng chung cho 2 flow:
* 1. Truyền các thông tin hóa đơn và thông tin khách hàng để tạo bản xem trước hóa đơn
* 2. Truyền data cần in để tạo bản xem trước hóa đơn
* */
class CollectDebtPreviewFragment : NavigationFragment<CollectDebtPreviewView>(),
    PrintDebtPreviewListener {
    /**
     * Holds the data last given to setPrintData; while it stays null, printReceipt shows the
     * generic error toast instead of printing.
     */
    private var printData: PrintDebtData? = null
    /**
     * setPrintData overwrites this with the setting carried by each PrintDebtData, before
     * showImagePreview reads its template and page type.
     */
    private var printSetting = PrintSetting()
    /**
     * Stays PRINT_SETTING until initListeners reads ARG_SCREEN_FLOW, so initViews sees this
     * default if it runs earlier.
     */
    private var screenFlow = PrintScreenFlow.PRINT_SETTING

    /*
    * Định nghĩa luồng màn hình:
    * 1. PRINT_SETTING: truyền data cần in, có chức năng in
    * 2. PREVIEW: truyền thông tin thu nợ, có chức năng share
    * */
    enum class PrintScreenFlow(val value: Int) {
        /**
         * These Int values are what travel in the arguments bundle under ARG_SCREEN_FLOW.
         */
        PRINT_SETTING(0),
        PREVIEW(1);

        companion object {
            /**
             * Only 1 maps to PREVIEW. 0 and any unknown value give PRINT_SETTING, including the 0
             * that Bundle.getInt returns for a missing key.
             */
            fun fromValue(value: Int): PrintScreenFlow {
                return when (value) {
                    1 -> PREVIEW
                    else -> PRINT_SETTING;
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_collect_debt_preview
    }

    /*
    * Có 2 cách để khởi tạo màn hình
    * 1. Flow 1, truyền vào customer debt
    * 2. Flow 2, truyền vào print data
    *
    * */
    companion object CollectDebtPreviewFactory {
        /**
         * Preview flow: the keys written here must match the strings initListeners reads back. The
         * payment type is stored as its Int value, or as null when paymentType is null.
         */
        fun newInstance(
            customerDebt: CustomerDebt?,
            amount: Double?,
            listBill: ArrayList<SAInvoiceDebit>,
            paymentType: PaymentType?,
        ): CollectDebtPreviewFragment {
            val args = bundleOf(
                "ARG_SCREEN_FLOW" to PrintScreenFlow.PREVIEW.value,
                "ARG_CUSTOMER_DEBT" to customerDebt,
                "ARG_AMOUNT" to amount,
                "ARG_LIST_BILL" to listBill,
                "ARG_PAYMENT_TYPE" to paymentType?.value
            )
            return CollectDebtPreviewFragment().apply {
                this.arguments = args
            }
        }

        /**
         * Print-setting flow: only the prepared print data is stored, under ARG_PRINT_DEBT_DATA. A
         * null value leaves the screen with no preview.
         */
        fun newInstance(
            data: PrintDebtData?,
        ): CollectDebtPreviewFragment {
            val args = bundleOf(
                "ARG_SCREEN_FLOW" to PrintScreenFlow.PRINT_SETTING.value,
                "ARG_PRINT_DEBT_DATA" to data
            )
            return CollectDebtPreviewFragment().apply {
                this.arguments = args
            }
        }
    }

    /**
     * The presenter receives this fragment as its view, along with an interactor that declares no
     * members.
     */
    override fun createPresenter(): CollectDebtPreviewPresenter {
        return CollectDebtPreviewPresenter(this, DefaultPrintPreviewInteractor())
    }

    override fun initViews() {
        try {
            // If there is no inflated toolbar, the method returns before any listener is set.
            val toolbar = view?.findViewById<MSToolBarView?>(R.id.toolbar) ?: return
            toolbar.setLeftIconClickListener { _ ->
                handleBack()
            }

            when (screenFlow) {
                PrintScreenFlow.PREVIEW -> {
                    toolbar.setRightIcon(R.drawable.ic_share)
                    toolbar.setRightIconClickListener { _ -> sharePdf() }
                }

                PrintScreenFlow.PRINT_SETTING -> {
                    toolbar.setRightIcon(R.drawable.ic_printer)
                    // When this returns true, the print icon is disabled and drawn at 0.6 alpha;
                    // otherwise it is enabled at full opacity.
                    val printFlag = PrintSettingManager.isCollectDebtIpEmpty()
                    toolbar.findViewById<AppCompatImageView?>(R.id.ivRight)?.isEnabled = !printFlag

                    toolbar.findViewById<AppCompatImageView?>(R.id.ivRight)?.alpha = if (printFlag) {
                        0.6f
                    } else {
                        1f
                    }
                    toolbar.setRightIconClickListener { _ -> printReceipt() }
                }

                else -> Unit
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initListeners() {
        arguments?.let {
            screenFlow = PrintScreenFlow.fromValue(it.getInt("ARG_SCREEN_FLOW"))

        }
        when (screenFlow) {
            PrintScreenFlow.PREVIEW -> {
                // Missing values fall back here. getDouble yields 0.0 for an absent amount, a
                // missing bill list becomes an empty list, and getInt yields 0 for an absent or
                // null payment type. The CASH value is used only when arguments itself is null.
                presenter?.showCustomerDebtPreview(
                    customerDebt = arguments?.getParcelable<CustomerDebt>("ARG_CUSTOMER_DEBT"),
                    amount = arguments?.getDouble("ARG_AMOUNT") ?: 0.0,
                    listBill = arguments?.getParcelableArrayList<SAInvoiceDebit>("ARG_LIST_BILL") as? ArrayList<SAInvoiceDebit>
                        ?: ArrayList(),
                    paymentType = PaymentType.fromValue(arguments?.getInt("ARG_PAYMENT_TYPE") ?: PaymentType.CASH.value)
                )
            }

            PrintScreenFlow.PRINT_SETTING -> {
                // Without print data nothing is rendered and printData stays null, so the print
                // icon then only shows the error toast.
                arguments?.getParcelable<PrintDebtData>("ARG_PRINT_DEBT_DATA")?.let {
                    setPrintData(it)
                }

            }

            else -> Unit
        }
    }

    /**
     * Has the same body as showLoadingMessage and showLoadingState: each calls showEmptyState on
     * the vLoading view.
     */
    override fun showLoadingView() {
        try {
            requireView().findViewById<MSLoadingView>(R.id.vLoading)?.showEmptyState()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setPrintData(printDebtData: PrintDebtData) {
        try {
            printData = printDebtData
            // This is stored before branching because showImagePreview reads printSetting, not the
            // data it is passed.
            printSetting = printDebtData.printSetting
            // isPrintA5 selects the PDF path, which needs an Activity; the bitmap path needs only
            // a Context. If the fragment is detached, the matching let block is skipped and no
            // preview is requested.
            if (printSetting.isPrintA5) {
                activity?.let {
                    showPdfPreview(it, printDebtData)
                }
            } else {
                context?.let {
                    showImagePreview(it, printDebtData)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showBitmap(bitmap: Bitmap) {
        try {
            // The loading view is hidden before the image is set. If either view is missing, the
            // resulting exception is only logged.
            requireView().findViewById<MSLoadingView>(R.id.vLoading).hide()
            requireView().findViewById<AppCompatImageView>(R.id.ivContent).setImageBitmap(bitmap)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showLoadingMessage() {
        try {
            requireView().findViewById<MSLoadingView>(R.id.vLoading)?.showEmptyState()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showPdfFile(file: File) {
        try {
            // The loading view stays visible until the PDF library reports that loading is
            // complete, through the listener below.
            requireView().findViewById<PDFView>(R.id.pdfView)?.fromFile(file)
                ?.onLoad(object : OnLoadCompleteListener {
                    override fun loadComplete(page: Int) {
                        view?.findViewById<MSProgressView?>(R.id.vLoading)?.hide()
                    }
                })
                ?.enableAntialiasing(true)
                ?.spacing(4)
                ?.load()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showLoadingState() {
        try {
            requireView().findViewById<MSLoadingView>(R.id.vLoading)?.showEmptyState()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /*
    * Hiển thị bản xem trước dạng pdf
    * */
    private fun showPdfPreview(activity: Activity, data: PrintDebtData) {
        // Hides the bitmap scroll view and shows the PDF view. It then passes the adapter built by
        // DebtPrinter.createView to the presenter's showPdf.
        try {
            requireView().findViewById<ScrollView>(R.id.svBitmap).isVisible = false
            requireView().findViewById<PDFView>(R.id.pdfView).isVisible = true
            presenter?.showPdf(DebtPrinter.createView(activity, data))
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /*
    * Hiển thị bản xem trước dạng bitmap
    * */
    private fun showImagePreview(context: Context, data: PrintDebtData) {
        try {
            // The bitmap scroll view and the PDF view are toggled so that only one preview is
            // visible.
            requireView().findViewById<ScrollView>(R.id.svBitmap).isVisible = true
            requireView().findViewById<PDFView>(R.id.pdfView).isVisible = false
            // Any template other than K58 falls back to the summary layout.
            val templateRender: DebtRenderer = when (printSetting.printTemplate) {
                PrintTemplate.K58 -> InvoiceItemRegistry(context)
                PrintTemplate.K80 -> InvoiceSummaryRegistry(context)
                else -> InvoiceSummaryRegistry(context)
            }
            // Data is set on the renderer before the presenter receives it in showPrintContent.
            templateRender.setData(data)
            // Falls back to a width of 0 when the fragment has no activity.
            var width = activity?.let { printActivity ->
                MISACommon.getScreenWidth(printActivity)
            } ?: 0
            // Khổ K58 thu nhỏ chiều rộng theo tỉ lệ 380/570
            if (PaperSize.fromValue(printSetting.pageType) == PaperSize.K58) {
                // Multiplying before dividing limits integer truncation to one step: a width of
                // 1080 gives 1080 * 380 / 570 = 720. The check uses pageType, which is separate
                // from the template chosen above, so a K58 template on another paper size keeps
                // the full width.
                width = width.times(380).div(570)
            }
            presenter?.showPrintContent(templateRender, width)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /*
    * Thực hiện in bằng Fragment con chứa chức năng in
    * */
    private fun printReceipt() {
        try {
            // Printing is delegated to a child fragment found by the tag printReceiptHub. If
            // printData is null, or no child with that tag is a PrintDebtReceiptHubFragment, the
            // same generic error toast is shown.
            printData?.let { data ->
                val debtReceiptFragment = childFragmentManager.findFragmentByTag("printReceiptHub")
                (debtReceiptFragment as? PrintDebtReceiptHubFragment)?.print(RequestPrintDebtEvent(data))
                    ?: context?.let { localContext ->
                        CustomToast.show(
                            localContext,
                            AppResourceManager.getInstance()
                                .getString(R.string.common_msg_error),
                            MessageType.DEFAULT
                        )
                    }
            } ?: context?.let { localContext ->
                CustomToast.show(
                    localContext,
                    AppResourceManager.getInstance().getString(R.string.common_msg_error),
                    MessageType.DEFAULT
                )
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /*
    * Chức năng chia sẽ bản xem trước dạng file
    * */
    private fun sharePdf() {
        try {
            // Nothing happens while the fragment is detached. The activity captured here is reused
            // later for the share call.
            activity?.let { activityForShare ->
                showLoading()
                // The file lookup runs on IO. With no file name or no existing file, the coroutine
                // hides the loading view and returns without sharing.
                GlobalScope.launch(Dispatchers.IO) {
                    // getFileName runs on the IO thread. The PDF is looked for in the temp
                    // directory under that name plus .pdf, so a name abc becomes abc.pdf.
                    val fileName = presenter?.getFileName()
                    val pdfTempFile = File(MISACommon.getTempDirectory(), "$fileName.pdf")
                    val canShare = fileName != null && pdfTempFile.exists()
                    // hideLoading touches views, so it is switched to the main thread. Its own
                    // try/catch logs any failure without ending the coroutine, so the share step
                    // can still run.
                    withContext(Dispatchers.Main) {
                        try {
                            hideLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                    if (!canShare) return@launch
                    // Shares through a content URI from UiHelper.getFileUri, with the share title
                    // taken from resources.
                    PdfPrinter.shareFile(
                        activityForShare, UiHelper.getFileUri(activityForShare, pdfTempFile),
                        ResourceUtils.getString(R.string.invoice_detail_action_share)
                    )
                }
            }

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
