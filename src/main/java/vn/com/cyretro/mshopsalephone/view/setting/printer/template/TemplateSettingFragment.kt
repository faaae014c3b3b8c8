/*
 * Lets the user edit the print template for invoice, delivery or debt-collection receipts.
 * initListeners reads the setting type and PrintSetting from the arguments and fills `items` with
 * font size, section markers, headers and field rows. initViews registers a row adapter per item
 * class on one MultiTypeAdapter and wires the preview and test-print buttons. Row callbacks,
 * dialogs and handleBack all go through saveSettings, which first copies the on-screen `items`
 * into printSetting.templateSetting and then persists it for the current settingType. Previews
 * work on a JSON copy of printSetting, while test printing hands printSetting itself to a hub
 * child fragment.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.template

import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.mvp.EmptyPresenters
import app.base.mvp.Presenter
import app.base.navigation.NavigationFragment
import app.dialog.input.InputDialogFragment
import app.invoice.detail.InvoiceDetailFragment.InvoiceFlow
import app.invoice.print.presenter.InvoiceDetailPreviewFragment
import app.ui.selection.SectionAdapter
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.resources.AppResourceManager
import com.github.salomonbrys.kotson.fromJson
import kotlinx.android.synthetic.main.fragment_template_setting.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.event.EPrintType
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintDebtEvent
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintEvent
import vn.com.cyretro.mshopsalephone.entities.other.PrintDebtData
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterMenu
import vn.com.cyretro.mshopsalephone.view.setting.printer.papersize2.InvoicePreviewFragment
import vn.com.cyretro.mshopsalephone.view.setting.printer.debtpreview.CollectDebtPreviewFragment
import vn.com.cyretro.mshopsalephone.view.setting.printer.adapter.FontSizeAdapter
import vn.com.cyretro.mshopsalephone.view.setting.printer.adapter.FontSizeItem
import vn.com.cyretro.mshopsalephone.view.setting.printer.adapter.HeaderAdapter
import vn.com.cyretro.mshopsalephone.view.setting.printer.adapter.HeaderItem
import vn.com.cyretro.mshopsalephone.view.setting.printer.adapter.PrintOptionAdapter
import vn.com.cyretro.mshopsalephone.view.setting.printer.adapter.PrintOptionItem
import vn.com.cyretro.mshopsalephone.view.setting.printer.adapter.SelectionAdapter
import vn.com.cyretro.mshopsalephone.view.setting.printer.adapter.SelectionOptionItem
import vn.com.cyretro.mshopsalephone.view.setting.printer.logosetting.PrintLogoSettingFragment
import vn.com.cyretro.mshopsalephone.worker.printer.PrintDebtReceiptHubFragment
import vn.com.cyretro.mshopsalephone.worker.printer.PrintHubFragment
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSampleData
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintTemplateSetting
import vn.com.cyretro.mshopsalephone.worker.printer.model.PageAlignment
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.model.Section
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

class TemplateSettingFragment : NavigationFragment<Presenter>() {
    /**
     * Assigned in the init block over the same `items` list, so adding to or changing items alters
     * the adapter's data; changed rows show only after notifyDataSetChanged.
     */
    private val adapter: MultiTypeAdapter
    private val items: ItemList = ItemList()
    /**
     * Replaced by the argument in initListeners when one is given; this is the object saveSettings
     * writes into and handleBack passes to onSettingChanged.
     */
    private var printSetting: PrintSetting = PrintSetting()
    /**
     * Decides which fields are listed, which PrintSettingManager save method runs and which
     * preview and print path the buttons take.
     */
    private var settingType: PrinterMenu = PrinterMenu.INVOICE
    /**
     * Called only from handleBack, after a final save.
     */
    private var onSettingChanged: ((PrintSetting) -> Unit)? = null

    override fun initViews() {
        try {
            // The K80 and K58 branches give the same title.
            toolbar?.setLeftIconClickListener { handleBack() }

            // The K80 and K58 templates get a title that includes the template title; every other
            // template uses the generic title.
            when (printSetting.printTemplate) {
                PrintTemplate.K80 -> toolbar.setTitle(
                    ResourceUtils.getFormattedString(
                        R.string.printer_setting_detail_format_setting_template,
                        printSetting.printTemplate.title
                    )
                )

                PrintTemplate.K58 -> toolbar.setTitle(
                    ResourceUtils.getFormattedString(
                        R.string.printer_setting_detail_format_setting_template,
                        printSetting.printTemplate.title
                    )
                )

                else -> toolbar.setTitle(ResourceUtils.getString(R.string.print_template_setting_title))
            }

            // Preview has two paths for INVOICE and DELIVERY: an A5 setting shows the invoice
            // detail preview of the sample, and any other setting shows InvoicePreviewFragment
            // with a copy of the current setting.
            lnPreview.setOnClickListener {
                try {
                    when (settingType) {
                        PrinterMenu.INVOICE, PrinterMenu.DELIVERY -> {
                            // On the A5 path the sample is pushed as it is; the edits in items are
                            // not applied to it here.
                            if (printSetting.isPrintA5) {
                                val sample = PrintSampleData.getSample(settingType)
                                sample?.let {
                                    pushFragmentDelayed(
                                        InvoiceDetailPreviewFragment.newInstance(
                                            it,
                                            InvoiceFlow.PREVIEW
                                        )
                                    )
                                }
                            } else {
                                // Deep copy through JSON
                                val clone = GsonHelper.getInstance().fromJson<PrintSetting>(
                                    GsonHelper.getInstance().toJson(
                                        printSetting
                                    )
                                )
                                // Copies the unsaved on-screen state into the clone, so the
                                // preview shows current edits while printSetting itself is left
                                // untouched.
                                applyTemplateSetting(clone.templateSetting)
                                pushFragmentDelayed(
                                    InvoicePreviewFragment.newInstance(settingType, clone)
                                )
                            }
                        }

                        PrinterMenu.COLLECT_DEBT -> {
                            // The sample may be null; in that case no copy is made or attached.
                            val data: PrintDebtData? = PrintSampleData.loadDebtSample()

                            // The copy gets the current items applied and then becomes the
                            // sample's printSetting, so the debt preview renders with the edited
                            // template.
                            data?.let {
                                val debtSetting = GsonHelper.getInstance().fromJson<PrintSetting>(
                                    GsonHelper.getInstance().toJson(
                                        printSetting
                                    )
                                )

                                applyTemplateSetting(debtSetting.templateSetting)
                                it.printSetting = debtSetting
                            }

                            pushFragmentDelayed(CollectDebtPreviewFragment.newInstance(data))
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            // Test printing does nothing unless printSetting.hasSetting() is true.
            lnPrintTest.setOnClickListener {
                if (printSetting.hasSetting()) {
                    when (settingType) {
                        PrinterMenu.INVOICE, PrinterMenu.DELIVERY -> {
                            val sample = PrintSampleData.getSample(settingType)
                            sample?.let {
                                // The sample receives printSetting itself rather than a copy.
                                // Items are not re-applied here, because each row change already
                                // ran saveSettings. The hub is found by the tag "printHub", and if
                                // no such child exists the safe cast yields null and nothing
                                // prints.
                                it.printSetting = printSetting
                                (childFragmentManager.findFragmentByTag("printHub") as? PrintHubFragment)?.print(
                                    RequestPrintEvent(
                                        it,
                                        if (settingType == PrinterMenu.INVOICE) EPrintType.INVOICE else EPrintType.DELIVERY
                                    )
                                )
                            } ?: context?.let {
                                // Reached only when no sample is available and the fragment still
                                // has a context.
                                CustomToast.show(
                                    it,
                                    AppResourceManager.getInstance().getString(R.string.common_msg_error),
                                    MessageType.DEFAULT
                                )
                            }
                        }

                        // Same flow as the invoice branch, but with the debt sample and the child
                        // tagged "printReceiptHub".
                        PrinterMenu.COLLECT_DEBT -> {
                            val sample = PrintSampleData.loadDebtSample()
                            sample?.let {
                                it.printSetting = printSetting
                                (childFragmentManager.findFragmentByTag("printReceiptHub") as? PrintDebtReceiptHubFragment)?.print(
                                    RequestPrintDebtEvent(it)
                                )
                            } ?: context?.let {
                                CustomToast.show(
                                    it,
                                    AppResourceManager.getInstance().getString(R.string.common_msg_error),
                                    MessageType.DEFAULT
                                )
                            }
                        }
                    }
                }
            }

            // The plain "Section" strings added in initListeners are drawn by SectionAdapter.
            adapter.register(String::class.java, SectionAdapter())

            // Every font size change saves, and applyTemplateSetting reads the new value back from
            // the FontSizeItem.
            adapter.register(FontSizeItem::class.java, FontSizeAdapter {
                saveSettings()
            })

            adapter.register(HeaderItem::class.java, HeaderAdapter())

            // settingType is passed in when the adapter is registered here.
            adapter.register(PrintOptionItem::class.java, PrintOptionAdapter(settingType) {
                saveSettings()
            })

            // The first callback handles a tap on the row's content and the second handles a
            // change to its selection; both receive the SelectionOptionItem.
            adapter.register(
                SelectionOptionItem::class.java,
                SelectionAdapter(
                    printSetting,
                    { item ->
                        when (item.option) {
                            // LOGO opens the logo screen; shop name, descriptions and footer open
                            // a text input.
                            // Other fields only toggle.
                            ReceiptField.LOGO -> showTemplateSettingDialog(item)
                            // These three fields open the input dialog with the row's current
                            // text.
                            ReceiptField.SHOP_NAME,
                            ReceiptField.SHOP_DESCRIPTIONS,
                            ReceiptField.FOOTER -> {
                                showContentInputDialog(item)
                            }

                            else -> {}
                        }

                    },
                    { item ->
                        if (item.option == ReceiptField.LOGO && printSetting.templateSetting.logo.isNullOrEmpty()) {
                            // Turning on LOGO while templateSetting has no logo is refused: the
                            // flag is cleared and the list redrawn without saving, so nothing
                            // stored changes.
                            showToast(ResourceUtils.getString(R.string.please_select_logo))
                            item.selected = false
                            adapter.notifyDataSetChanged()
                        } else {
                            saveSettings()
                        }
                    },
                )
            )

            // Both calls are skipped if the view reference is null.
            rcvMenu?.adapter = adapter
            rcvMenu?.layoutManager = LinearLayoutManager(context)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Opens a text dialog pre-filled with item.text and aligned to start. On confirm, the row
     * takes the new text and is marked selected, the list is redrawn, and saveSettings stores the
     * text through applyTemplateSetting.
     */
    private fun showContentInputDialog(item: SelectionOptionItem) {
        try {
            val title = ResourceUtils.getString(R.string.print_option_content)

            val dialog = InputDialogFragment.newInstance(
                title,
                item.text,
                PageAlignment.START
            ) { text ->
                item.text = text
                // Entering text also turns the field on, even if it was off before.
                item.selected = true
                adapter.notifyDataSetChanged()
                saveSettings()
            }

            // Shown as a child dialog with no tag.
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Pushes the logo screen for the current settingType with a copy of templateSetting. It
     * re-syncs the LOGO row when that screen reports a save.
     */
    private fun showTemplateSettingDialog(item: SelectionOptionItem) {
        try {
            // The logo screen works on a JSON copy, so its edits reach printSetting only through
            // merge in the saved callback.
            val fragment = PrintLogoSettingFragment.newInstance(
                GsonHelper.getInstance().fromJson<PrintTemplateSetting>(
                    GsonHelper.getInstance().toJson(
                        printSetting.templateSetting
                    )
                ),
                settingType
            )

            // After merging, the row's selection follows whether a logo now exists. For example,
            // clearing the logo leaves logo empty, so selected becomes false.
            fragment.onLogoSaved = { setting ->
                printSetting.templateSetting.merge(setting)
                saveSettings()
                item.selected = !printSetting.templateSetting.logo.isNullOrEmpty()
                adapter.notifyDataSetChanged()
            }

            pushFragmentDelayed(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Copies the on-screen state in items into the given template: font size, the shop name,
     * descriptions and footer texts and the selected body options. For SelectionOptionItem only
     * the text is copied; its selected flag is not read here.
     */
    private fun applyTemplateSetting(templateSetting: PrintTemplateSetting) {
        // Walks every row. A FontSizeItem sets fontSize, and the SHOP_NAME, SHOP_DESCRIPTIONS and
        // FOOTER rows set their text fields; other rows are ignored by this loop.
        for (item in items) {
            if (item is FontSizeItem) templateSetting.fontSize = item.size

            if (item is SelectionOptionItem) {
                when (item.option) {
                    ReceiptField.SHOP_NAME -> {
                        templateSetting.shopName = item.text
                    }

                    ReceiptField.SHOP_DESCRIPTIONS -> {
                        templateSetting.shopDescriptions = item.text
                    }

                    ReceiptField.FOOTER -> {
                        templateSetting.footer = item.text
                    }

                    else -> {}
                }
            }
        }

        // printOptions is replaced as a whole, in list order, by the options of the selected
        // PrintOptionItem rows. For example, three body rows with only the second off give a list
        // of the first and third options.
        templateSetting.printOptions =
            items.filterIsInstance<PrintOptionItem>()
                .filter { it.selected }
                .map { it.option }
    }

    /**
     * Syncs items into printSetting.templateSetting first, then stores that template through the
     * PrintSettingManager method for settingType. Any exception is logged and the in-memory
     * changes remain.
     */
    private fun saveSettings() {
        try {
            applyTemplateSetting(printSetting.templateSetting)
            when (settingType) {
                PrinterMenu.INVOICE -> {
                    PrintSettingManager.saveInvoiceTemplate(
                        printSetting.templateSetting
                    )
                }

                PrinterMenu.DELIVERY -> {
                    PrintSettingManager.saveDeliveryTemplate(
                        printSetting.templateSetting
                    )
                }

                PrinterMenu.COLLECT_DEBT -> {
                    PrintSettingManager.saveCollectDebtTemplate(
                        printSetting.templateSetting
                    )
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initListeners() {
        // Without arguments the defaults stay and items stays empty, so the list shows no rows.
        arguments?.let {
            settingType = it.getSerializable("ARG_PRINTER_SETTING_TYPE") as PrinterMenu
            // A missing or non-PrintSetting parcelable keeps the default PrintSetting.
            val nav = it.getParcelable<Parcelable>("ARG_TEMPLATE_SETTING") as? PrintSetting
            if (nav != null) {
                printSetting = nav
            }

            // Only the invoice field list depends on the chosen printTemplate.
            val fields: MutableList<ReceiptField> =
                when (settingType) {
                    PrinterMenu.INVOICE -> ReceiptField.getInvoiceFields(printSetting.printTemplate)

                    PrinterMenu.DELIVERY -> ReceiptField.getDeliveryFields()

                    PrinterMenu.COLLECT_DEBT -> ReceiptField.getCollectDebtFields()
                }.toMutableList()

            // Row order is: font size, a section marker, the header title and header fields, a
            // second marker, the content title and body options, then an optional footer block.
            items.add(FontSizeItem(printSetting.templateSetting.fontSize))
            items.add("Section")
            items.add(HeaderItem(getString(R.string.print_template_setting_header)))
            // Header fields become SelectionOptionItem rows, each selected when
            // printSetting.hasOptions reports the field.
            items.addAll(fields.filter { it.path == Section.HEADER }
                .map {
                    when (it) {
                        ReceiptField.LOGO -> {
                            SelectionOptionItem(
                                it,
                                printSetting.hasOptions(it),
                                "",
                                it.getText()
                            )
                        }

                        // Shop name and descriptions are filled from the saved template, with
                        // orEmpty turning a null value into an empty string.
                        ReceiptField.SHOP_NAME -> {
                            SelectionOptionItem(
                                it,
                                printSetting.hasOptions(it),
                                it.getText(),
                                printSetting.templateSetting.shopName.orEmpty()
                            )
                        }

                        ReceiptField.SHOP_DESCRIPTIONS -> {
                            SelectionOptionItem(
                                it,
                                printSetting.hasOptions(it),
                                it.getText(),
                                printSetting.templateSetting.shopDescriptions.orEmpty()
                            )
                        }

                        else ->
                            SelectionOptionItem(it, printSetting.hasOptions(it), "", it.getText())
                    }
                })

            items.add("Section")
            items.add(HeaderItem(getString(R.string.print_template_setting_content)))
            // Body fields become PrintOptionItem rows, which applyTemplateSetting later turns into
            // printOptions.
            items.addAll(fields.filter { it.path == Section.BODY }
                .map {
                    PrintOptionItem(it, printSetting.hasOptions(it))
                })

            // The footer title and rows are added only when the field list has at least one footer
            // field.
            if (fields.any { it.path == Section.FOOTER }) {
                items.add("Section")
                items.add(HeaderItem(getString(R.string.print_template_setting_footer)))
                items.addAll(fields.filter { it.path == Section.FOOTER }
                    .map {
                        when (it) {

                            // FOOTER carries the saved footer text, so the input dialog opens with
                            // it and applyTemplateSetting writes it back.
                            ReceiptField.FOOTER -> {
                                SelectionOptionItem(
                                    it,
                                    printSetting.hasOptions(it),
                                    ResourceUtils.getString(R.string.print_option_content),
                                    printSetting.templateSetting.footer.orEmpty()
                                )
                            }

                            // FOOTER_MISA uses fixed resource strings and an extra false argument,
                            // and applyTemplateSetting does not copy any text from this row.
                            ReceiptField.FOOTER_MISA -> {
                                SelectionOptionItem(
                                    it,
                                    printSetting.hasOptions(it),
                                    ResourceUtils.getString(R.string.print_option_footer_misa),
                                    ResourceUtils.getString(R.string.print_option_footer_misa_description),
                                    false
                                )
                            }

                            else ->
                                SelectionOptionItem(it, printSetting.hasOptions(it), "", it.getText())
                        }
                    })
            }
        }
    }

    /**
     * Saving comes before the callback so the listener receives a printSetting that already holds
     * the latest edits from items.
     */
    override fun handleBack() {
        saveSettings()
        onSettingChanged?.invoke(printSetting)
        super.handleBack()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_template_setting

    /**
     * Uses an empty presenter, since the screen keeps its state in its own fields.
     */
    override fun createPresenter(): Presenter = EmptyPresenters.create()

    companion object {
        // The argument keys here must match those read in initListeners. The setting travels as a
        // Parcelable and the type as a Serializable.
        fun newInstance(
            settingType: PrinterMenu,
            setting: PrintSetting
        ): TemplateSettingFragment {
            val args = Bundle()
            args.putParcelable("ARG_TEMPLATE_SETTING", setting)
            args.putSerializable("ARG_PRINTER_SETTING_TYPE", settingType)
            val fragment = TemplateSettingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The listener is called once per back action, with the saved printSetting.
     */
    fun setOnSettingChangedListener(listener: (PrintSetting) -> Unit) {
        onSettingChanged = listener
    }

    /**
     * Property initializers and init blocks run in declaration order, so items is already created
     * when the adapter is built over it here.
     */
    init {
        adapter = MultiTypeAdapter(items)
    }
}
