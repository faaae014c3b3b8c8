/*
 * Loads a stored sales invoice or takes ready-made print data, builds the print model and optional
 * customer debt info, and passes them to a print preview view. loadInvoice gathers the invoice,
 * its detail lines, payments, promotion, coupon and e-commerce mapping off the main thread, then
 * assigns the result to invoiceData, whose setter builds the PrintData and pushes it to the view.
 * showPrintData skips the database path and shows supplied data directly. setPrinterInfo renders
 * the adapter's pages into a PDF in a temporary folder and hands the file to the view. Every path
 * logs errors and dismisses the view when building the preview fails.
 */
package app.invoice.print.presenter

import android.text.TextUtils
import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.CouponDL
import app.database.dl.InventoryItemDL
import app.database.dl.OrderDal
import app.database.dl.UnitConvertDL
import app.util.ExceptionLogger
import app.print.PdfPrinter
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PdfPrintAdapter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class InvoicePrintPresenter(view: DebtPrintView?, val dataSource: InvoiceSource) :
    BaseCoroutinePresenter<DebtPrintView>(view), InvoicePreviewView {

    // Written directly where the reload done by the invoiceData setter must be skipped
    private var currentInvoiceData: SAInvoiceData? = null

    /**
     * Setting this property starts the preview render, so assigning it is how loadInvoice shows
     * its result. Assigning null makes value!! throw inside the coroutine; that is logged and the
     * view is dismissed.
     */
    override var invoiceData: SAInvoiceData?
        get() = currentInvoiceData
        set(value) {
            try {
                currentInvoiceData = value
                view?.showLoading()
                launch {
                    try {
                        val printData = PrintData(
                            PrintSettingManager.invoiceSetting,
                            value!!.saInvoice,
                            InvoiceDetailUtils.flattenInvoiceDetails(value.listDetailAll),
                            value.listPayment,
                            true,
                            value.coupon
                        )
                        // Debt info is fetched only when both the print data flag and the session
                        // option are on; otherwise the view receives null and can skip the debt
                        // section.
                        val debtInfo =
                            if (printData.isPresentCustomerDebt && AppSession.dbOptionValue.isPresentCustomerDebtOnBill) {
                                printData.saInvoice?.let { CustomerBL.getInstance().getCustomerDebtInfo(it) }
                            } else {
                                null
                            }
                        withContext(Dispatchers.Main) {
                            try {
                                // reloadData runs before showDebtInfo so the view refreshes from
                                // the new invoiceData before the debt section is drawn.
                                view?.reloadData()
                                view?.showDebtInfo(printData, debtInfo)
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                        withContext(Dispatchers.Main) {
                            try {
                                view?.dismiss()
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // This catch covers only failures while starting the coroutine; errors inside it
                // are handled by the inner catch, which also dismisses the view.
                ExceptionLogger.logException(e)
            }
        }

    override fun loadInvoice(refId: String) {
        try {
            launch(Dispatchers.IO) {
                try {
                    // An unknown refId ends the load silently, without dismissing the view.
                    val invoice = dataSource.getInvoice(refId) ?: return@launch
                    var details = withContext(Dispatchers.IO) {
                        dataSource.getInvoiceDetails(refId)
                    }
                    // Promotions are matched by the invoice date, falling back to today when the
                    // invoice has none.
                    val promotionItems = PromotionManager.getPromotionDetailsByDate(invoice.refDate ?: Date())
                    val listDetail =
                        InvoiceDetailUtils.buildInvoiceDetailWrappers(
                            ArrayList(details),
                            promotionItems,
                        )

                    // Serial-tracked items take the conversion rate of their parent item and unit
                    for (wrapper in listDetail) {
                        if (wrapper.canSelectSerial && !TextUtils.isEmpty(wrapper.invoiceDetail?.serials)) {
                            val item = InventoryItemDL().getInventoryItemById(
                                wrapper.invoiceDetail?.inventoryItemID ?: ""
                            )
                            if (item != null) {
                                // A variant item uses its parent's rate; an item with no parent
                                // uses its own ID, so the rate is always looked up by the base
                                // item and the line's unit.
                                val parentID = item.parentID ?: item.inventoryItemID
                                wrapper.invoiceDetail?.convertRate =
                                    UnitConvertDL.getInstance().getConvertRate(parentID, wrapper.invoiceDetail?.unitID)
                            }
                        }
                    }

                    val invoiceData = SAInvoiceData()
                    invoiceData.listDetailAll = listDetail
                    invoiceData.listPayment = ArrayList(dataSource.getInvoicePayments(invoice.refID ?: ""))
                    invoiceData.saInvoice = invoice
                    invoiceData.promotion = PromotionManager.getPromotionById(invoice.promotionID ?: "")
                    invoiceData.coupon = CouponDL.getInstance().findCouponByRefId(invoice.refID ?: "")

                    // The local mapping is tried first; only when it is missing is the network
                    // service asked, and a response with no data leaves ecomMapping null.
                    invoiceData.ecomMapping = OrderDal.getEcomMapping(invoice.refID ?: "")
                        ?: ApiServiceImpl.getInstance().getEComMappingData(invoice.refID ?: "")?.data

                    withContext(Dispatchers.Main) {
                        // Assigning through the property rather than currentInvoiceData is
                        // deliberate: it triggers the setter that builds and shows the preview.
                        this@InvoicePrintPresenter.invoiceData = invoiceData
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                    withContext(Dispatchers.Main) {
                        try {
                            view?.dismiss()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setPrinterInfo(adapter: PdfPrintAdapter) {
        try {
            launch(Dispatchers.IO) {
                val setting = PrintSettingManager.invoiceSetting
                // The file name is the invoice number, plus " - " and the customer name when one
                // is set, e.g. "HD001 - A". A random UUID is used only when the name comes out
                // null.
                val name =
                    if (invoiceData?.saInvoice?.customerName.isNullOrEmpty()) invoiceData?.saInvoice?.refNo
                    else """${invoiceData?.saInvoice?.refNo} - ${invoiceData?.saInvoice?.customerName}"""
                val uuid =
                    name ?: MISACommon.generateUuid()
                // The adapter is laid out with the configured print attributes before its pages
                // are read, so pdfDocument and pages reflect the current print setting.
                adapter.onLayout(null, setting.toPrintAttributes(), null, null, null)
                val folder = MISACommon.getTempDirectory()
                if (!folder.exists()) {
                    folder.mkdirs()
                } else {
                    // Files directly inside the temp folder are deleted first, so earlier previews
                    // do not pile up.
                    if (folder.isDirectory) {
                        val children = folder.listFiles()
                        if (children != null) {
                            for (child in children) {
                                child.delete()
                            }
                        }
                    }
                }
                val file = File(folder, "$uuid.pdf")
                // The file is created empty before drawing. If drawPages returns null, this empty
                // file is still passed to showFile.
                file.createNewFile()

                val pdfDocument = adapter.pdfDocument
                // If the adapter has no pdfDocument, nothing is drawn or shown, and the empty file
                // stays in the folder.
                pdfDocument?.let {
                    PdfPrinter.drawPages(
                        it,
                        setting,
                        adapter.margin,
                        adapter.verticalOffset,
                        adapter.horizontalOffset,
                        adapter.headerView,
                        adapter.repeatHeader,
                        null, null,
                        adapter.footerView,
                        adapter.pages
                    )
                        ?.let { doc ->
                            try {
                                FileOutputStream(file).use { out -> doc.writeTo(out) }
                            } finally {
                                // The drawn document is closed even when writing to the file
                                // fails.
                                doc.close()
                            }
                        }
                    withContext(Dispatchers.Main) {
                        try {
                            view?.showFile(file)
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showPrintData(data: PrintData) {
        try {
            // Only the invoice header is kept, replaced by a blank SAInvoice when the data has
            // none, so readers of invoiceData get a non-null saInvoice without a database load.
            val invoiceData = SAInvoiceData().apply {
                saInvoice = data.saInvoice ?: SAInvoice()
            }
            currentInvoiceData = invoiceData
            view?.showLoading()

            launch {
                try {
                    // The Gson round trip makes a separate copy, so replacing printSetting below
                    // does not change the caller's PrintData.
                    val printData =
                        GsonHelper.getInstance()
                            .fromJson(
                                GsonHelper.getInstance()
                                    .toJson(data),
                                PrintData::class.java
                            )

                    // The current invoice print setting replaces whatever setting came with the
                    // supplied data.
                    printData.printSetting = PrintSettingManager.invoiceSetting

                    // Debt info uses the same two checks as the invoiceData setter, but reads the
                    // flag and invoice from the original data rather than the copy.
                    val debtInfo =
                        if (data.isPresentCustomerDebt && AppSession.dbOptionValue.isPresentCustomerDebtOnBill) {
                            data.saInvoice?.let { CustomerBL.getInstance().getCustomerDebtInfo(it) }
                        } else {
                            null
                        }

                    withContext(Dispatchers.Main) {
                        try {
                            view?.showDebtInfo(printData, debtInfo)
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)

                    withContext(Dispatchers.Main) {
                        try {
                            view?.dismiss()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
