/*
 * Renders sample invoice data for the chosen print settings into a bitmap, shows it scaled to the
 * screen width, and lets the user print that sample. newInstance packs the menu type and
 * PrintSetting into arguments. initViews reads them back, builds a renderer, feeds it the sample,
 * then draws and scales the bitmap. The print icon is enabled only when the setting has an ipMac,
 * and printing goes through a child PrintHubFragment found by tag.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.papersize2

import android.content.Context
import android.os.Bundle
import android.os.Parcelable

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.scale

import app.core.ViewIds
import app.base.mvp.EmptyPresenters
import app.base.mvp.Presenter
import app.base.navigation.NavigationFragment
import app.util.ExceptionLogger
import app.resources.AppResourceManager

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.MSLoadingView
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.entities.event.EPrintType
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintEvent
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterMenu
import vn.com.cyretro.mshopsalephone.worker.printer.PrintHubFragment
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSampleData
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoiceRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.layout.invoice2.K58Printer
import vn.com.cyretro.mshopsalephone.worker.printer.layout.invoice2.K80Printer
import vn.com.cyretro.mshopsalephone.worker.printer.renderer.AlternateInvoiceRenderers
import vn.com.cyretro.mshopsalephone.worker.printer.renderer.InvoiceRenderers
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class InvoicePreviewFragment : NavigationFragment<Presenter>() {

    private var renderer: InvoiceRenderer? = null
    /**
     * Overwritten from the arguments; it selects both the renderer family and the sample data.
     */
    private var printerSettingType: PrinterMenu = PrinterMenu.INVOICE
    private var printSetting: PrintSetting = PrintSetting()
    /**
     * The INVOICE menu uses the invoice renderers and any other menu uses the K58/K80 layouts. Any
     * template other than K58 is treated like K80.
     */
    private fun createRenderer(context: Context): InvoiceRenderer {
        // Reads both fields, so it gives the intended renderer only after initViews has loaded the
        // arguments.
        return if (printerSettingType == PrinterMenu.INVOICE) {
            when (printSetting.printTemplate) {
                PrintTemplate.K58 -> InvoiceRenderers(context)
                PrintTemplate.K80 -> AlternateInvoiceRenderers(context)
                else -> AlternateInvoiceRenderers(context)
            }
        } else {
            when (printSetting.printTemplate) {
                PrintTemplate.K58 -> K58Printer(context)
                PrintTemplate.K80 -> K80Printer(context)
                else -> K80Printer(context)
            }
        }
    }
    override fun initViews() {
        try {
            view?.findViewById<MSToolBarView>(ViewIds.toolbar)?.setLeftIconClickListener {
                handleBack()
            }
            // This listener is set before the arguments are read, but it reads the fields at tap
            // time, so it sees the loaded values.
            view?.findViewById<MSToolBarView>(ViewIds.toolbar)?.setRightIconClickListener {
                try {
                    // A fresh sample is fetched on each tap, and the current setting is attached
                    // so the print uses the previewed setting.
                    val printData = PrintSampleData.getSample(printerSettingType)
                    // The elvis branch shows an error toast when no PrintHubFragment is found
                    // under the "printHub" tag. A null context ends the lambda without a toast.
                    if (printData != null) {
                        printData.printSetting = printSetting
                        (childFragmentManager.findFragmentByTag("printHub") as? PrintHubFragment)?.print(
                            RequestPrintEvent(
                                printData,
                                if (printerSettingType == PrinterMenu.INVOICE) EPrintType.INVOICE else EPrintType.DELIVERY
                            )
                        ) ?: CustomToast.show(
                            context ?: return@setRightIconClickListener,
                            AppResourceManager.instance
                                .getString(R.string.common_msg_error),
                            MessageType.DEFAULT
                        )
                    } else {
                        // Reached when there is no sample for this menu type.
                        CustomToast.show(
                            context ?: return@setRightIconClickListener,
                            AppResourceManager.instance.getString(R.string.common_msg_error),
                            MessageType.DEFAULT
                        )
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            arguments?.let {
                // A missing or non-PrinterMenu entry makes this cast throw, and the outer catch
                // logs it and shows the empty state. The setting below uses a safe cast and
                // otherwise keeps its default.
                printerSettingType = it.getSerializable("ARG_PRINTER_SETTING_TYPE") as PrinterMenu
                (it.getParcelable<Parcelable>("ARG_PRINTER_SETTING") as? PrintSetting)?.let { setting ->
                    printSetting = setting
                }
            }
            // With no context the renderer stays null, so the renderer calls below do nothing and
            // the empty state is shown.
            renderer = context?.let { createRenderer(it) }
            // When there is no sample for the menu type, nothing is drawn and the loading view is
            // left as it is.
            PrintSampleData.getSample(printerSettingType)?.let {
                renderer?.setData(
                    PrintData(
                        printSetting,
                        it.saInvoice,
                        it.invoiceDetails,
                        it.paymentList
                    ), null
                )

                // Target width in pixels; it stays 0 when there is no activity.
                var width = 0
                activity?.let { a -> width = MISACommon.getScreenWidth(a)  }
                // The paper size comes from pageType, while the renderer was chosen from
                // printTemplate. For K58, the preview width is narrowed by 380/570: for example,
                // 1080 * 380 / 570 = 720 px. Multiplying before dividing keeps integer precision.
                if (PaperSize.fromValue(printSetting.pageType) == PaperSize.K58) {
                    width = (width * 380) / 570
                }
                renderer?.drawInvoiceToBitmap()?.let { createBitmap ->
                    val scaledBitmap = createBitmap.run {
                        // Keeps the aspect ratio. For example, a 576 x 2000 bitmap at width 720
                        // gives a ratio of 0.8 and a height of 2000 / 0.8 = 2500.
                        val ratio = this.width.toFloat() / width
                        val height = (this.height / ratio).toInt()
                        createBitmap.scale(width, height)
                    }
                    view!!.findViewById<MSLoadingView>(ViewIds.vLoading).hide()
                    view!!.findViewById<AppCompatImageView>(ViewIds.ivContent).setImageBitmap(scaledBitmap)
                } ?: run {
                    // Reached when the renderer is null or returns no bitmap.
                    view!!.findViewById<MSLoadingView>(ViewIds.vLoading).showEmptyState()
                }
            }

            // check enable print
            view?.findViewById<MSToolBarView>(ViewIds.toolbar)?.findViewById<AppCompatImageView>(ViewIds.ivRight)?.isEnabled =
                !printSetting.ipMac.isNullOrEmpty()
            // With no ipMac, the print icon is both disabled and dimmed to 0.6 alpha.
            view?.findViewById<MSToolBarView>(ViewIds.toolbar)?.findViewById<AppCompatImageView>(ViewIds.ivRight)?.alpha =
                if (printSetting.ipMac.isNullOrEmpty()) 0.6f else 1.0f
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            view!!.findViewById<MSLoadingView>(ViewIds.vLoading).showEmptyState()
        }
    }

    override fun createPresenter(): Presenter = EmptyPresenters.create()

    override fun initListeners() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_invoice_preview

    companion object {
        /**
         * The keys must match those read in initViews. PrintSetting is stored as a Parcelable and
         * PrinterMenu as a Serializable.
         */
        fun newInstance(
            printerSettingType: PrinterMenu,
            printSetting: PrintSetting
        ): InvoicePreviewFragment {
            val bundle = Bundle()
            bundle.putParcelable("ARG_PRINTER_SETTING", printSetting)
            bundle.putSerializable("ARG_PRINTER_SETTING_TYPE", printerSettingType)
            val fragment = InvoicePreviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
