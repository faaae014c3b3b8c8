/*
 * Edits one stored print setting (invoice, delivery or collect-debt), chosen by the PrinterMenu
 * argument passed to newInstance. Each control on the screen is bound to a field of that setting,
 * and every change writes the whole setting back through PrintSettingManager. initListeners loads
 * printerSettingType and printSetting, and initViews and its setup helpers read both, so they must
 * be set first; otherwise the screen shows INVOICE with a blank PrintSetting. The printer chooser,
 * template settings screen and resolution dialog report back through callbacks that change
 * printSetting and save it. Preview and test print take sample data and attach the current setting
 * to it.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.papersize

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import app.core.ViewIds as AppIds
import app.base.mvp.EmptyPresenters
import app.base.mvp.Presenter
import app.base.navigation.NavigationFragment
import app.base.navigation.Navigator
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.invoice.detail.InvoiceDetailFragment
import app.invoice.print.presenter.InvoiceDetailPreviewFragment
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.UiHelper
import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.MSRoundButton
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.togglebutton.MultiStateToggleButton
import vn.com.cyretro.mshopsalephone.entities.event.EPrintType
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintDebtEvent
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintEvent
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterMenu
import vn.com.cyretro.mshopsalephone.view.setting.printer.papersize.chooseprinter.ChoosePrinterFragment
import vn.com.cyretro.mshopsalephone.view.setting.printer.papersize2.InvoicePreviewFragment
import vn.com.cyretro.mshopsalephone.view.setting.printer.debtpreview.CollectDebtPreviewFragment
import vn.com.cyretro.mshopsalephone.view.setting.printer.template.TemplateSettingFragment
import vn.com.cyretro.mshopsalephone.worker.printer.PrintDebtReceiptHubFragment
import vn.com.cyretro.mshopsalephone.worker.printer.PrintHubFragment
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSampleData
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.dialog.PrinterResolutionDialog
import vn.com.cyretro.mshopsalephone.worker.printer.entities.CollectDebtPrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.DeliveryPrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.InvoicePrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrinterModel
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrinterType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Chi tiết cài đặt máy in
 */
class PrinterSettingDetailFragment : NavigationFragment<Presenter>() {
    /**
     * The setting being edited. It starts blank and is replaced in initListeners by the manager's
     * setting for the chosen type. Handlers mutate it in place, and openTemplateSettings may swap
     * in a new object. saveSettingsToPrefs persists it according to its runtime subtype.
     */
    private var printSetting: PrintSetting = PrintSetting()
    /**
     * Defaults to INVOICE when the fragment has no arguments. It selects the title, the template
     * list, the template lookups, the preview screen and the print hub.
     */
    private var printerSettingType = PrinterMenu.INVOICE

    override fun getLayoutResId(): Int {
        return R.layout.fragment_printer_setting_detail
    }

    override fun createPresenter(): Presenter {
        return EmptyPresenters.create()
    }

    /**
     * Khởi tạo view
     */
    override fun initViews() {
        // One try covers the whole setup, so an exception in any step is logged and every step and
        // listener after it is left unset.
        try {
            // set up title
            when (printerSettingType) {
                // The toolbar title follows the setting type, while tvHeader below takes the
                // enum's own title.
                PrinterMenu.INVOICE -> requireView().findViewById<MSToolBarView?>(AppIds.toolbar)?.setTitle(ResourceUtils.getString(R.string.printer_setting_activity_menu_setting_invoice))
                PrinterMenu.DELIVERY -> requireView().findViewById<MSToolBarView?>(AppIds.toolbar)?.setTitle(ResourceUtils.getString(R.string.printer_setting_activity_menu_setting_delivery))
                PrinterMenu.COLLECT_DEBT -> requireView().findViewById<MSToolBarView?>(AppIds.toolbar)?.setTitle(ResourceUtils.getString(R.string.printer_setting_activity_menu_setting_collect_debt))
            }
            // title
            requireView().findViewById<TextView?>(AppIds.tvHeader)?.text = printerSettingType.title
            // left icon
            requireView().findViewById<MSToolBarView?>(AppIds.toolbar)?.setLeftIconClickListener(View.OnClickListener { handleBack() })

            // setupPrinterSelection runs first and sets the printer label and the enabled state of
            // lnPrintTest. setupFixSizeSwitch is called again from the page size toggle whenever
            // pageType changes.
            setupPrinterSelection()
            setupResolution()
            setupPageSizeToggle()
            setupTemplateChooser()
            setupCopiesQuantity()
            setupInvoicePaymentSwitch()
            setupDeliveryPrintSwitch()
            setupFixSizeSwitch()

            // Opens the template settings screen for the current type and setting.
            requireView().findViewById<LinearLayout>(AppIds.llTemplateSetting).setOnClickListener { v -> openTemplateSettings() }

            // The preview depends on the type and the A5 flag. A5 invoices show the sample invoice
            // preview, and any other non-A5 type opens InvoicePreviewFragment with the live
            // setting. Delivery on A5 runs the test print instead, and collect-debt always opens
            // the debt preview.
            requireView().findViewById<LinearLayout>(AppIds.lnPreview).setOnClickListener { v ->
                try {
                    when (printerSettingType) {
                        PrinterMenu.INVOICE -> {
                            if (printSetting.isPrintA5) {
                                // The sample is looked up by type. If there is no sample, the tap
                                // does nothing.
                                val printData = PrintSampleData.getSample(printerSettingType)
                                if (printData != null){
                                    pushFragmentDelayed(InvoiceDetailPreviewFragment.newInstance(printData, InvoiceDetailFragment.InvoiceFlow.PREVIEW))
                                }
                            } else {
                                openPrintPreviewOfSetting()
                            }
                        }
                        PrinterMenu.DELIVERY -> {
                            if (printSetting.isPrintA5) {
                                // performClick runs the lnPrintTest listener defined below, so an
                                // A5 delivery "preview" sends the sample to the print hub.
                                requireView().findViewById<LinearLayout>(AppIds.lnPrintTest).performClick()
                            } else {
                                openPrintPreviewOfSetting()
                            }
                        }
                        PrinterMenu.COLLECT_DEBT -> {
                            val data = PrintSampleData.loadDebtSample()
                            // The debt sample carries the live setting. If the sample is null, the
                            // assignment is skipped and null is passed to
                            // CollectDebtPreviewFragment.newInstance.
                            data?.printSetting = printSetting
                            pushFragmentDelayed(CollectDebtPreviewFragment.newInstance(data))
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            // The test print sends the sample for this type to a print hub child fragment found by
            // tag. If the sample is null or no fragment with that tag exists, an error toast is
            // shown instead.
            requireView().findViewById<LinearLayout>(AppIds.lnPrintTest).setOnClickListener {
                when (printerSettingType) {
                    PrinterMenu.INVOICE,
                    PrinterMenu.DELIVERY -> {
                        val printData = PrintSampleData.getSample(printerSettingType)
                        if (printData != null) {
                            // For non-A5 paper, the sample carries the live setting object itself.
                            var testSetting: PrintSetting = printSetting
                            if (printSetting.isPrintA5) {
                                // PLUGIN is written into connectType on a copy, so the stored
                                // setting keeps its own connect type.
                                testSetting = GsonHelper.getInstance().fromJson<PrintSetting>(
                                    GsonHelper.getInstance().toJson(printSetting),
                                    printSetting.javaClass
                                )
                                testSetting.connectType = PrinterType.PLUGIN.value
                            }
                            printData.printSetting = testSetting
                            // The as? cast gives null when the tag is absent or holds another
                            // fragment type, and that case falls through to the toast.
                            val printHub = childFragmentManager.findFragmentByTag("printHub") as? PrintHubFragment
                            if (printHub != null) {
                                printHub.print(
                                    RequestPrintEvent(
                                        printData,
                                        if (printerSettingType == PrinterMenu.INVOICE) EPrintType.INVOICE else EPrintType.DELIVERY
                                    )
                                )
                                return@setOnClickListener
                            }
                        }
                        // No toast is shown when the fragment is no longer attached to a context.
                        context?.let {
                            CustomToast.show(
                                it,
                                AppResourceManager.getInstance().getString(R.string.common_msg_error),
                                MessageType.DEFAULT
                            )
                        }
                    }
                    PrinterMenu.COLLECT_DEBT -> {
                        val debtPrintData = PrintSampleData.loadDebtSample()
                        if (debtPrintData != null) {
                            // The debt test print uses the live setting directly, with no copy and
                            // no connect type change.
                            debtPrintData.printSetting = printSetting
                            val printHub =
                                childFragmentManager.findFragmentByTag("printReceiptHub") as? PrintDebtReceiptHubFragment
                            if (printHub != null) {
                                printHub.print(RequestPrintDebtEvent(debtPrintData))
                                return@setOnClickListener
                            }
                        }
                        context?.let {
                            CustomToast.show(
                                it,
                                AppResourceManager.getInstance().getString(R.string.common_msg_error),
                                MessageType.DEFAULT
                            )
                        }
                    }
                }
            }

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Đọc loại cài đặt máy in từ tham số
     */
    override fun initListeners() {
        // newInstance writes the type under ARG_PRINTER_SETTING_TYPE, and this reads it back
        // before the stored setting is chosen. The when is an expression with no else, so it
        // covers every PrinterMenu value.
        arguments?.let {
            printerSettingType = it.getSerializable(ARG_PRINTER_SETTING_TYPE) as PrinterMenu
            printSetting = when (printerSettingType) {
                PrinterMenu.INVOICE -> PrintSettingManager.invoiceSetting
                PrinterMenu.DELIVERY -> PrintSettingManager.deliverySetting
                PrinterMenu.COLLECT_DEBT -> PrintSettingManager.getCollectDebtSetting()
            }
        }
    }

    /**
     * Cài đặt kích thước giấy
     */
    private fun setupPageSizeToggle() {
        try {
            // The toggle opens on the stored pageType.
            requireView().findViewById<MultiStateToggleButton>(AppIds.tbPageSize)
                .value = printSetting.pageType

            requireView().findViewById<MultiStateToggleButton>(AppIds.tbPageSize)
                .setOnValueChangedListener { value ->
                    when (value) {
                        // The toggle value sets the manager's global paper size: 1 gives K80, 2
                        // gives A5_1, and any other value gives K58. For example, choosing 1 sets
                        // paperSize to K80, pageType to 1, and the template to the default for
                        // PaperSize.fromValue(1).
                        1 -> PrintSettingManager.paperSize =
                            PrintSettingManager.PaperSize.K80
                        2 -> PrintSettingManager.paperSize =
                            PrintSettingManager.PaperSize.A5_1
                        else -> PrintSettingManager.paperSize =
                            PrintSettingManager.PaperSize.K58
                    }
                    // pageType is written first because the template list lookup, the fix-size row
                    // and the resolver calls below all read it or its value.
                    printSetting.pageType = value
                    // Changing the paper size drops any template chosen earlier and uses the
                    // default for that size. templateSetting is then looked up for the same
                    // template, with a finder matching the setting type.
                    printSetting.printTemplate =
                        resolveTemplateForPageType(paperSize = PaperSize.fromValue(value))
                    when (printerSettingType) {
                        PrinterMenu.INVOICE -> printSetting.templateSetting =
                            PrintSettingManager.findInvoiceTemplate(
                                resolveTemplateForPageType(paperSize = PaperSize.fromValue(value)),
                            )
                        PrinterMenu.DELIVERY -> printSetting.templateSetting =
                            PrintSettingManager.findDeliveryTemplate(
                                resolveTemplateForPageType(paperSize = PaperSize.fromValue(value)),
                            )
                        PrinterMenu.COLLECT_DEBT -> printSetting.templateSetting =
                            PrintSettingManager.findCollectDebtTemplate(
                                resolveTemplateForPageType(paperSize = PaperSize.fromValue(value)),
                            )
                    }
                    updateTemplateSettingLabel()
                    // The choose-template row is hidden when the new page type has no templates
                    // for this setting type.
                    requireView().findViewById<LinearLayout>(AppIds.llChooseTemplate)
                        .setVisibility(
                            if (PrintTemplate.getTemplates(
                                    printSetting.pageType,
                                    printerSettingType
                                )
                                    .isNullOrEmpty()
                            ) View.GONE else View.VISIBLE
                        )
                    // The test print enablement is re-applied here. It depends only on whether
                    // ipMac is empty.
                    requireView().findViewById<LinearLayout>(AppIds.lnPrintTest)
                        .setEnabled(!printSetting.ipMac.isNullOrEmpty())
                    // This refreshes the fix-size row, which is shown only for the A5 page type,
                    // together with its checked state.
                    setupFixSizeSwitch()
                    // Saving comes last, once pageType, the template and templateSetting are all
                    // updated.
                    saveSettingsToPrefs()
                }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Cài đặt mẫu in
     */
    private fun setupTemplateChooser() {
        try {
            // Same visibility rule as in the page size handler: the row shows only when templates
            // exist for the current page type.
            requireView().findViewById<LinearLayout>(AppIds.llChooseTemplate).setVisibility(
                if (PrintTemplate.getTemplates(printSetting.pageType, printerSettingType)
                    .isNullOrEmpty()
                ) View.GONE else View.VISIBLE
            )
            requireView().findViewById<TextView>(AppIds.tvChooseTemplate).text =
                printSetting.printTemplate.title

            updateTemplateSettingLabel()

            requireView().findViewById<LinearLayout>(AppIds.llChooseTemplate)
                .setOnClickListener { view ->
                    val data = PrintTemplate.getTemplates(printSetting.pageType, printerSettingType)
                    val popup = SpinnerPopup(
                        view.context,
                        requireView().findViewById<AppCompatImageView>(AppIds.ivChooseTemplate),
                        data
                    )
                    // The popup width is the label width plus the arrow width, so it spans the row
                    // it drops from.
                    popup.setWidth(requireView().findViewById<TextView>(AppIds.tvChooseTemplate).width + requireView().findViewById<AppCompatImageView>(AppIds.ivChooseTemplate).width)
                    popup.setBackgroundRes(R.drawable.bg_white)

                    val callback: SpinnerAdapter.ItemCallback<PrintTemplate> =
                        object : SpinnerAdapter.ItemCallback<PrintTemplate> {
                            override fun getLabel(item: PrintTemplate): String {
                                return item.title
                            }

                            override fun isSelected(item: PrintTemplate): Boolean {
                                // Selection uses identity (===), so only the exact PrintTemplate
                                // instance stored in the setting is marked.
                                return item === printSetting.printTemplate
                            }

                            override fun onItemClick(item: PrintTemplate) {
                                printSetting.printTemplate = item
                                when (printerSettingType) {
                                    PrinterMenu.INVOICE -> {
                                        printSetting.templateSetting =
                                            PrintSettingManager.findInvoiceTemplate(item)
                                        // For invoices the template also sets the global paper
                                        // size: A5_1 sets A5_1, and every other invoice template
                                        // sets A5_2. Delivery and collect-debt leave paperSize
                                        // unchanged.
                                        if (item === PrintTemplate.A5_1) {
                                            PrintSettingManager.paperSize =
                                                PrintSettingManager.PaperSize.A5_1
                                        } else {
                                            PrintSettingManager.paperSize =
                                                PrintSettingManager.PaperSize.A5_2
                                        }
                                    }
                                    PrinterMenu.DELIVERY -> printSetting.templateSetting =
                                        PrintSettingManager.findDeliveryTemplate(item)
                                    PrinterMenu.COLLECT_DEBT -> printSetting.templateSetting =
                                        PrintSettingManager.findCollectDebtTemplate(item)
                                }
                                updateTemplateSettingLabel()
                                requireView().findViewById<TextView>(AppIds.tvChooseTemplate).text =
                                    item.title
                                // The popup closes before the save.
                                popup.dismiss()
                                saveSettingsToPrefs()
                            }
                        }
                    val adapter = SpinnerAdapter<PrintTemplate>()
                    adapter.callback = callback
                    // The adapter is registered for PrintTemplate items, the element type of the
                    // list passed to the popup.
                    popup.registerBinder(PrintTemplate::class.java, adapter)
                    popup.show()
                }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Cài đặt số lượng
     */
    private fun setupCopiesQuantity() {
        try {
            // mSetting holds the object printSetting points to at setup time, and both buttons
            // change that object.
            val mSetting = printSetting
            requireView().findViewById<TextView>(AppIds.tvQuantity).text =
                mSetting.copiesQuantity.toString()
            requireView().findViewById<MSRoundButton>(AppIds.msrbSub).setOnClickListener(View.OnClickListener setOnClickListener@{
                // Copies stay within 1 to 10. Minus at 1 and plus at 10 do nothing and save
                // nothing. For example, 3 becomes 2 on minus, and the label updates before the
                // save.
                if (mSetting.copiesQuantity <= 1) {
                    return@setOnClickListener
                }
                mSetting.copiesQuantity--
                requireView().findViewById<TextView>(AppIds.tvQuantity).text =
                    mSetting.copiesQuantity.toString()
                saveSettingsToPrefs()
            })
            requireView().findViewById<MSRoundButton>(AppIds.msrbAdd).setOnClickListener(View.OnClickListener setOnClickListener@{
                if (mSetting.copiesQuantity >= 10) {
                    return@setOnClickListener
                }
                mSetting.copiesQuantity++
                requireView().findViewById<TextView>(AppIds.tvQuantity).text =
                    mSetting.copiesQuantity.toString()
                saveSettingsToPrefs()
            })
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The delivery switch and its label show only when the setting is a DeliveryPrintSetting. For
     * any other setting they are hidden, the switch is unchecked, and toggling changes no field
     * but still saves.
     */
    private fun setupDeliveryPrintSwitch() {
        val deliveryPrintSetting: DeliveryPrintSetting? = printSetting as? DeliveryPrintSetting
        requireView().findViewById<TextView>(AppIds.tvPrintWhenDelivery).setVisibility(
            if (deliveryPrintSetting == null) View.GONE else View.VISIBLE
        )
        // The switch goes with its label: alone it would show a switch with no words.
        requireView().findViewById<SwitchCompat>(AppIds.swPrintWhenDelivery).visibility =
            requireView().findViewById<TextView>(AppIds.tvPrintWhenDelivery).visibility
        // The checked state is set before the listener is attached, so the initial value does not
        // trigger a save.
        requireView().findViewById<SwitchCompat>(AppIds.swPrintWhenDelivery)
            .setChecked(deliveryPrintSetting != null && deliveryPrintSetting.printWhenDelivery)
        requireView().findViewById<SwitchCompat>(AppIds.swPrintWhenDelivery)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                deliveryPrintSetting?.printWhenDelivery = isChecked
                saveSettingsToPrefs()
            }
        // Tapping the label toggles the switch. That fires the checked listener above, which
        // stores the value and saves.
        UiHelper.setSafeClickListener(
            requireView().findViewById<TextView>(AppIds.tvPrintWhenDelivery),
            View.OnClickListener {
                requireView().findViewById<SwitchCompat>(AppIds.swPrintWhenDelivery).toggle()
            }
        )
    }

    private fun setupFixSizeSwitch() {
        // The fix-size row is visible only when pageType equals PaperSize.A5.value. The checked
        // state and listeners are set again on every call, so calling this again refreshes both.
        requireView().findViewById<LinearLayout>(AppIds.llPrintFixSize)
            .setVisibility(if (printSetting.pageType == PaperSize.A5.value) View.VISIBLE else View.GONE)
        requireView().findViewById<SwitchCompat>(AppIds.swPrintFixSize)
            .setChecked(printSetting.isFixSize)
        requireView().findViewById<SwitchCompat>(AppIds.swPrintFixSize)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                printSetting.isFixSize = isChecked
                saveSettingsToPrefs()
            }
        UiHelper.setSafeClickListener(
            requireView().findViewById<LinearLayout>(AppIds.llPrintFixSize),
            View.OnClickListener {
                // Tapping the row toggles the switch, and its listener stores isFixSize and saves.
                requireView().findViewById<SwitchCompat>(AppIds.swPrintFixSize).toggle()
            }
        )
    }

    /**
     * Cài đặt in khi thanh toán
     */
    private fun setupInvoicePaymentSwitch() {
        // Same pattern as the delivery switch: shown, checked and stored only when the setting is
        // an InvoicePrintSetting.
        val invoicePrintSetting: InvoicePrintSetting? = printSetting as? InvoicePrintSetting
        requireView().findViewById<TextView>(AppIds.tvPrintInvoiceWhenPayment).setVisibility(
            if (invoicePrintSetting == null) View.GONE else View.VISIBLE
        )
        // The switch goes with its label, as for the delivery one.
        requireView().findViewById<SwitchCompat>(AppIds.swPrintWhenPayment).visibility =
            requireView().findViewById<TextView>(AppIds.tvPrintInvoiceWhenPayment).visibility
        requireView().findViewById<SwitchCompat>(AppIds.swPrintWhenPayment).setChecked(
            invoicePrintSetting != null && invoicePrintSetting.printWhenPayment
        )
        requireView().findViewById<SwitchCompat>(AppIds.swPrintWhenPayment)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                invoicePrintSetting?.printWhenPayment = isChecked
                saveSettingsToPrefs()
            }
        requireView().findViewById<TextView>(AppIds.tvPrintInvoiceWhenPayment).setOnClickListener {
            // Tapping the label toggles the switch, which runs the checked listener and saves.
            requireView().findViewById<SwitchCompat>(AppIds.swPrintWhenPayment).toggle()
        }
    }

    /**
     * Cài đặt độ phân giải
     */
    private fun setupResolution() {
        try {
            UiHelper.setSafeClickListener(
                requireView().findViewById<TextView>(AppIds.tvPrintResolution),
                View.OnClickListener {
                    // A new dialog is created on each tap and preloaded with the current
                    // resolution. Confirming stores the result and saves, while cancelling only
                    // dismisses and leaves the setting unchanged.
                    val dialog = PrinterResolutionDialog()
                    dialog.resolution = printSetting.resolution
                    dialog.resolutionListener = { result ->
                        printSetting.resolution = result
                        dialog.dismiss()
                        saveSettingsToPrefs()
                    }
                    dialog.cancelListener = {
                        dialog.dismiss()
                    }
                    dialog.show(childFragmentManager, null)
                }
            )
            // The help button lookup is nullable, so the layout may omit it. When present, it
            // opens the help text resource in a custom tab if a context is available.
            requireView().findViewById<MSRoundButton?>(AppIds.ivHelpPrintResolution)
                ?.let {
                    UiHelper.setSafeClickListener(
                        it,
                        View.OnClickListener {
                            context?.let { it1 ->
                                MISACommon.openCustomTab(
                                    it1,
                                    AppResourceManager.getInstance().getString(R.string.printer_link_help_resolution),
                                )
                            }
                        }
                    )
                }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Cài đặt chọn máy in
     */
    private fun setupPrinterSelection() {
        try {
            updatePrinterInfoView()
            requireView().findViewById<LinearLayout>(AppIds.lnPrinter).setOnClickListener { view ->
                try {
                    val navigator: Navigator? = this.navigator
                    if (navigator != null) {
                        // Sao chép thông tin máy in qua JSON
                        val printerModel: PrinterModel = GsonHelper.getInstance().fromJson<PrinterModel>(
                            GsonHelper.getInstance().toJson(printSetting),
                            object : TypeToken<PrinterModel>() {}.type
                        )
                        val choosePrinterFragment = ChoosePrinterFragment.newInstance(printerModel)
                        choosePrinterFragment.onSelectListener = { model ->
                            printSetting.updatePrinterInfo(model)
                            updatePrinterInfoView()
                            saveSettingsToPrefs()
                        }
                        navigator.pushFragment(choosePrinterFragment)
                    }
                    // This runs on every tap, whether or not a navigator was found.
                    ViewUtils.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * mở màn hình cài đặt mẫu in
     */
    private fun openTemplateSettings() {
        try {
            val navigator: Navigator? = this.navigator

            if (navigator != null) {
                // The template settings screen gets the type and the current setting. On change it
                // hands back a setting that replaces printSetting outright before saving.
                val fragment: TemplateSettingFragment =
                    TemplateSettingFragment.newInstance(printerSettingType, printSetting)
                fragment.setOnSettingChangedListener { newSetting: PrintSetting ->
                    printSetting = newSetting
                    saveSettingsToPrefs()
                }
                navigator.pushFragment(fragment)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Lưu cài đặt
     */
    private fun saveSettingsToPrefs() {
        try {
            // Saving goes by runtime subtype, each check independent. A plain PrintSetting, such
            // as the initial default when no arguments were given, matches none of the checks and
            // is not written.
            if (printSetting as? InvoicePrintSetting != null) {
                PrintSettingManager.saveInvoiceSetting(printSetting as InvoicePrintSetting)
            }
            if (printSetting as? DeliveryPrintSetting != null) {
                PrintSettingManager.saveDeliverySetting(
                    printSetting as DeliveryPrintSetting
                )
            }
            if (printSetting as? CollectDebtPrintSetting != null) {
                PrintSettingManager.saveCollectDebtSetting(
                    printSetting as CollectDebtPrintSetting
                )
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * mở màn hình xem trước bản in theo cài đặt
     */
    private fun openPrintPreviewOfSetting() {
        try {
            // Used for non-A5 previews of invoice and delivery. The preview screen receives the
            // live setting.
            pushFragmentDelayed(
                InvoicePreviewFragment.newInstance(
                    printerSettingType, printSetting
                )
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun handleBack() {
        // Saves once more before the base class handles back navigation, including back via the
        // toolbar icon wired in initViews.
        saveSettingsToPrefs()
        super.handleBack()
    }

    private fun updatePrinterInfoView() {
        // An empty or null ipMac means no printer. In that case the name row shows the
        // choose-printer prompt and the address row is hidden.
        if (printSetting.ipMac.isNullOrEmpty()) {
            requireView().findViewById<TextView>(AppIds.tvPrinterName).text =
                getString(R.string.printer_setting_detail_label_choose_printer)
            requireView().findViewById<TextView>(AppIds.tvPrinterAddress)
                .setVisibility(View.GONE)
        } else {
            PaperSize.fromValue(printSetting.pageType)
            // The name falls back to ipMac when printerName is empty. For example, name "" with
            // ipMac "X" shows "X" in both rows.
            requireView().findViewById<TextView>(AppIds.tvPrinterName).text =
                if (printSetting.printerName.isNullOrEmpty()) printSetting.ipMac ?: "" else printSetting.printerName ?: ""
            requireView().findViewById<TextView>(AppIds.tvPrinterAddress)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(AppIds.tvPrinterAddress)
                .setText(printSetting.ipMac ?: "")
        }
        // Test print is enabled only when a printer address is set.
        requireView().findViewById<LinearLayout>(AppIds.lnPrintTest)
            .setEnabled(!printSetting.ipMac.isNullOrEmpty())
    }

    private fun updateTemplateSettingLabel() {
        try {
            requireView().findViewById<TextView>(AppIds.tvChooseTemplate).text =
                printSetting.printTemplate.title
            when (printSetting.printTemplate) {
                // Only A5_1 and A5_2 get the formatted label containing the template title. Every
                // other template, including A5D_1 and A5CD, shows the generic template setting
                // title.
                PrintTemplate.A5_1, PrintTemplate.A5_2 -> requireView().findViewById<TextView>(AppIds.tvTemplateSetting).setText(
                    ResourceUtils.getFormattedString(
                        R.string.printer_setting_detail_format_setting_template,
                        printSetting.printTemplate.title
                    )
                )
                else -> requireView().findViewById<TextView>(AppIds.tvTemplateSetting).setText(
                    ResourceUtils.getString(R.string.print_template_setting_title)
                )
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Loại mẫu in theo xích thước giấy in
     *
     * @param paperSize : Xích thước giấy in
     * @return Mẫu in
     */
    private fun resolveTemplateForPageType(paperSize: PaperSize): PrintTemplate {
        // K80, K58 and A6 map to the same-named templates for every type, while A5 depends on the
        // type: A5_1 for invoice, A5D_1 for delivery and A5CD for collect-debt. For example,
        // DELIVERY with A5 gives A5D_1. Both levels are exhaustive when expressions, so PaperSize
        // has exactly these four values.
        return when (printerSettingType) {
            PrinterMenu.INVOICE -> when (paperSize) {
                PaperSize.K80 -> PrintTemplate.K80
                PaperSize.K58 -> PrintTemplate.K58
                PaperSize.A5 -> PrintTemplate.A5_1
                PaperSize.A6 -> PrintTemplate.A6
            }
            PrinterMenu.DELIVERY -> when (paperSize) {
                PaperSize.K80 -> PrintTemplate.K80
                PaperSize.K58 -> PrintTemplate.K58
                PaperSize.A5 -> PrintTemplate.A5D_1
                PaperSize.A6 -> PrintTemplate.A6
            }
            PrinterMenu.COLLECT_DEBT -> when (paperSize) {
                PaperSize.K80 -> PrintTemplate.K80
                PaperSize.K58 -> PrintTemplate.K58
                PaperSize.A5 -> PrintTemplate.A5CD
                PaperSize.A6 -> PrintTemplate.A6
            }
        }
    }

    companion object {
        private const val ARG_PRINTER_SETTING_TYPE = "ARG_PRINTER_SETTING_TYPE"

        fun newInstance(printerSettingType: PrinterMenu): PrinterSettingDetailFragment {
            val bundle = Bundle()
            // The type is stored as a Serializable under the key that initListeners reads back.
            bundle.putSerializable(ARG_PRINTER_SETTING_TYPE, printerSettingType)
            val fragment = PrinterSettingDetailFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
