/*
 * Stores and rebuilds receipt-printer settings for three print kinds (invoice, delivery,
 * collect-debt) in MISACache, each as a settings object plus a JSON list of template settings
 * keyed by printTemplate. Readers first try the cached JSON; when it is missing they build
 * defaults, and the invoice and delivery readers fall back to the first selected entry of the
 * "CACHE_PRINTER_LIST" cache. Every settings getter then replaces the setting's templateSetting
 * with the one found in that kind's template list, creating and saving a default template when
 * none matches. Template choice depends on both the printer's pageType and the global paperSize
 * property, so changing paperSize changes which A5 template later reads select.
 */
package vn.com.cyretro.mshopsalephone.worker.printer

import com.github.salomonbrys.kotson.fromJson
import app.util.ResourceUtils
import app.util.logException
import app.util.toJsonString
import app.printer.SunmiPrinter
import org.json.JSONArray
import java.util.regex.Pattern
import kotlin.math.roundToInt
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterMenu
import vn.com.cyretro.mshopsalephone.worker.printer.entities.CollectDebtPrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.DeliveryPrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.InvoicePrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintTemplateSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrinterModel
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize as PageType
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrinterType
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.AppConstants
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/**
 * Keeps print settings in MISACache. Invoice, delivery and collect-debt each keep their own setting
 * and their own list of templates, and each template list holds at most one entry per
 * printTemplate.
 */
object PrintSettingManager {
    /**
     * Stored by name under AppConstants.printerTypeKey through the paperSize property; A5_1 and
     * A5_2 only matter when a printer's pageType is A5, where they pick between the two A5
     * templates.
     */
    enum class PaperSize {
        K58, K80, A5_1, A5_2;
    }

    /**
     * Checks ipMac against the format for the connect type and accepts any other connect type
     * without a check; a null or blank ipMac is rejected first, and an exception is logged and
     * treated as valid.
     */
    fun isValidConnectAddress(printSetting: PrintSetting): Boolean {
        try {
            val ipMac = printSetting.ipMac;
            if (ipMac.isNullOrBlank()) return false

            val pattern = when (printSetting.connectType) {
                PrinterType.WIFI.value -> Pattern.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])\$")
                // Six hex pairs joined by ':' or '-', e.g. "AA:BB:CC:DD:EE:FF"; separators may be
                // mixed and letters may be either case.
                PrinterType.BLUETOOTH.value -> Pattern.compile("^([A-Fa-f0-9]{2}[:-]){5}([0-9A-Fa-f]{2})\$")
                else -> return true
            }

            return pattern.matcher(printSetting.ipMac ?: "").matches()
        } catch (ex: Exception) {
            ex.logException()
        }
        return true
    }


    /**
     * Returns the cached collect-debt setting if it parses; otherwise builds a fresh default that
     * is not written back, so later calls rebuild it until saveCollectDebtSetting runs.
     */
    fun getCollectDebtSetting(): CollectDebtPrintSetting {
        val printSettingJson = MISACache.getInstance().getString("CACHE_COLLECT_DEBT_PRINT_INFO_LIST")

        if (printSettingJson != null) {
            // Gson gives null for a JSON "null" value, and that case falls through to the defaults
            // below.
            GsonHelper.gson.fromJson(printSettingJson, CollectDebtPrintSetting::class.java)?.let { return it }
        }

        val printSetting = CollectDebtPrintSetting()

        applyDefaults(printSetting.templateSetting, PrinterMenu.COLLECT_DEBT)

        // Set template
        printSetting.printTemplate = when (printSetting.pageType) {
            PageType.K80.value -> PrintTemplate.K80
            PageType.A5.value -> PrintTemplate.A5CD
            else -> PrintTemplate.K58
        }

        // Replaces the template filled just above with the stored one for the chosen
        // printTemplate; findCollectDebtTemplate saves a new default template as a side effect
        // when none exists.
        printSetting.templateSetting = findCollectDebtTemplate(printSetting.printTemplate)
        return printSetting
    }

    /**
     * Fills the shop name, description and footer only when blank, then appends receipt fields for
     * the menu to printOptions without checking what is already there, so running it twice on the
     * same object lists those fields twice.
     */
    private fun applyDefaults(templateSetting: PrintTemplateSetting, printerMenu: PrinterMenu = PrinterMenu.INVOICE) {

        if (templateSetting.shopName.isNullOrEmpty()) {
            templateSetting.shopName = AppSession.branch?.branchName
        }

        if (templateSetting.shopDescriptions.isNullOrEmpty()) {
            // Address and phone on two lines; trim drops the newline when one side is missing, so
            // an address "12 A St" with no phone gives just "12 A St".
            templateSetting.shopDescriptions = "${AppSession.branch?.address.orEmpty()}\n${AppSession.branch?.tel.orEmpty()}".trim()
        }

        if (templateSetting.footer.isNullOrEmpty()) {
            templateSetting.footer = ResourceUtils.getString(R.string.print_invoice_footer_default)
        }

        // INVOICE is also the default menu; COLLECT_DEBT and any other value take the shorter list
        // in the else branch.
        when (printerMenu) {
            PrinterMenu.INVOICE -> {
                templateSetting.printOptions = templateSetting.printOptions.toMutableList().apply {
                    addAll(
                        listOf(
                            ReceiptField.SHOP_NAME,
                            ReceiptField.SHOP_DESCRIPTIONS,
                            ReceiptField.PAID_TIME,
                            ReceiptField.CUSTOMER_INFO,
                            ReceiptField.COMBO_ELEMENT,
                            ReceiptField.TOTAL_QUANTITY,
                            ReceiptField.FOOTER_MISA,
                        )
                    )
                }
            }
            PrinterMenu.DELIVERY -> {
                templateSetting.printOptions = templateSetting.printOptions.toMutableList().apply {
                    addAll(
                        listOf(
                            ReceiptField.SHOP_NAME,
                            ReceiptField.SHOP_DESCRIPTIONS,
                            ReceiptField.PAID_TIME,
                            ReceiptField.STT,
                            ReceiptField.DELIVERY_CODE,
                            ReceiptField.CUSTOMER_INFO,
                            ReceiptField.CUSTOMER_ADDRESS,
                            ReceiptField.DELIVERY_NOTE,
                            ReceiptField.COMBO_ELEMENT,
                            ReceiptField.TOTAL_QUANTITY,
                            ReceiptField.READ_MONEY,
                            ReceiptField.FOOTER_MISA,
                        )
                    )
                }
            }
            else -> {
                templateSetting.printOptions = templateSetting.printOptions.toMutableList().apply {
                    addAll(
                        listOf(
                            ReceiptField.SHOP_NAME,
                            ReceiptField.SHOP_DESCRIPTIONS,
                            ReceiptField.CUSTOMER_NAME,
                            ReceiptField.CUSTOMER_ADDRESS,
                        )
                    )
                }
            }
        }
    }

    /**
     * Overwrites the single stored collect-debt setting; its template fields live separately in
     * the template list.
     */
    fun saveCollectDebtSetting(printSetting: CollectDebtPrintSetting) {
        MISACache.getInstance().apply {
            putObject("CACHE_COLLECT_DEBT_PRINT_INFO_LIST", printSetting)
        }
    }

    /**
     * An absent or empty cache entry yields an empty list, so callers can treat "nothing saved"
     * and "no templates" alike.
     */
    private fun loadCollectDebtTemplates(): List<PrintTemplateSetting> {
        val settings = MISACache.getInstance().getString("CACHE_COLLECT_DEBT_PRINT_TEMPLATE_LIST")
        return if (settings.isNullOrEmpty()) emptyList()
        else {
            GsonHelper.gson.fromJson<List<PrintTemplateSetting>>(settings)
        }
    }

    /**
     * Keeps at most one template per printTemplate: a new key is appended, an existing one is
     * merged in place, and the whole list is reserialized.
     */
    fun saveCollectDebtTemplate(template: PrintTemplateSetting) {
        val templates = loadCollectDebtTemplates().toMutableList()

        val existingTemplate = templates.firstOrNull { it.printTemplate == template.printTemplate }

        if (existingTemplate == null) templates.add(template)
        else existingTemplate.merge(template)
        MISACache.getInstance().putString("CACHE_COLLECT_DEBT_PRINT_TEMPLATE_LIST", templates.toJsonString())
    }

    /**
     * Lookup with a write side effect: on a miss a default template is built, tagged with
     * printTemplate and saved, so a second call with the same key finds it.
     */
    fun findCollectDebtTemplate(printTemplate: PrintTemplate): PrintTemplateSetting {
        val templates = loadCollectDebtTemplates()

        var existingTemplate = templates.firstOrNull { it.printTemplate == printTemplate }

        if (existingTemplate == null) {
            existingTemplate = PrintTemplateSetting()
            applyDefaults(existingTemplate, PrinterMenu.COLLECT_DEBT)
            // Set after applyDefaults and before saving, because saveCollectDebtTemplate matches
            // entries on this field.
            existingTemplate.printTemplate = printTemplate
            saveCollectDebtTemplate(existingTemplate)
        }

        return existingTemplate
    }

    /**
     * Builds the full setting, so it can write a default template to the cache while checking.
     */
    fun isCollectDebtIpEmpty() = getCollectDebtSetting().ipMac.isNullOrEmpty()

    /**
     * Same empty-list rule as loadCollectDebtTemplates, for the delivery template key.
     */
    private fun loadDeliveryTemplates(): List<PrintTemplateSetting> {
        val settings = MISACache.getInstance().getString("CACHE_DELIVERY_PRINT_TEMPLATE_LIST")
        return if (settings.isNullOrEmpty()) emptyList()
        else {
            GsonHelper.gson.fromJson<List<PrintTemplateSetting>>(settings)
        }
    }

    /**
     * With no cached delivery list, migrates from "CACHE_PRINTER_LIST": takes the first selected
     * printer, keeps it only if it has an ipMac, fills defaults, saves its template and the list,
     * and returns it; the result holds zero or one entry.
     */
    private fun loadDeliverySettings(): List<DeliveryPrintSetting> {
        val settingsJson = MISACache.getInstance().getString("CACHE_DELIVERY_PRINT_INFO_LIST")
        return if (settingsJson.isNullOrEmpty()) {
            val printers = ArrayList<DeliveryPrintSetting>()
            // Defaults to an empty JSON array, so a missing printer list yields no printers
            // instead of a parse failure.
            val printerArray = JSONArray(MISACache.getInstance().getString("CACHE_PRINTER_LIST", "[]"))

            var i = 0
            // org.json's isNull is also true past the last index, so the scan ends at the array
            // end or at the first null element.
            while (!printerArray.isNull(i)) {
                val printer = printerArray.getJSONObject(i)
                if (printer.has("isSelected") && printer.getBoolean("isSelected")) {
                    val newPrinter = GsonHelper.gson.fromJson<DeliveryPrintSetting>(printer.toString())

                    // Delivery copies come from copiesQuantityForDelivery rather than the generic
                    // copies field parsed by Gson.
                    if (DeliveryPrintSetting::class.java.isAssignableFrom(DeliveryPrintSetting::class.java) && printer.has("copiesQuantityForDelivery")) {
                        newPrinter.copiesQuantity = printer.getInt("copiesQuantityForDelivery")
                    }

                    // Set template
                    newPrinter.printTemplate = when (newPrinter.pageType) {
                        PageType.K80.value -> PrintTemplate.K80
                        PageType.A5.value -> {
                            when (paperSize) {
                                PaperSize.A5_1 -> PrintTemplate.A5_1
                                else -> PrintTemplate.A5_2
                            }
                        }
                        else -> PrintTemplate.K58
                    }

                    if (printer.has("isPrintLotSerial") && printer.getBoolean("isPrintLotSerial")) {
                        newPrinter.templateSetting.printOptions = newPrinter.templateSetting.printOptions.toMutableList().apply {
                            add(ReceiptField.LOT)
                            add(ReceiptField.SERIAL)
                        }
                    }
                    printers.add(newPrinter)
                    // Stops at the first selected printer; later selected entries are ignored.
                    break
                } else i++
            }

            val printerConnectInfos = ArrayList<DeliveryPrintSetting>()
            printers.forEach {
                // A selected printer with no ipMac is dropped, leaving an empty list that is still
                // saved below.
                if (!it.ipMac.isNullOrEmpty() && it.isSelected)
                    printerConnectInfos.add(it)
            }
            printerConnectInfos.forEach {
                applyDefaults(it.templateSetting, PrinterMenu.DELIVERY)

                // Set template
                it.printTemplate = when (it.pageType) {
                    PageType.K80.value -> PrintTemplate.K80
                    PageType.A5.value -> {
                        when (paperSize) {
                            PaperSize.A5_1 -> PrintTemplate.A5_1
                            else -> PrintTemplate.A5_2
                        }
                    }
                    else -> PrintTemplate.K58
                }
                // Aligns the template's key with the printer's template so saveDeliveryTemplate
                // stores it under the right entry.
                it.templateSetting.printTemplate = it.printTemplate
                saveDeliveryTemplate(it.templateSetting)
            }
            // Written under the key read at the top, so later calls parse it instead of migrating
            // again, even when the list is empty.
            saveDeliverySettings(printerConnectInfos)

            printerConnectInfos
        } else {
            GsonHelper.gson.fromJson<List<DeliveryPrintSetting>>(settingsJson)
        }
    }

    /**
     * Replaces the whole stored delivery list.
     */
    private fun saveDeliverySettings(printSetting: List<DeliveryPrintSetting>) {
        MISACache.getInstance().apply {
            putObject("CACHE_DELIVERY_PRINT_INFO_LIST", printSetting)
        }
    }

    /**
     * Saving one setting discards any other stored delivery entries, which keeps deliverySetting's
     * firstOrNull pointing at it.
     */
    fun saveDeliverySetting(printSetting: DeliveryPrintSetting) {
        saveDeliverySettings(listOf(printSetting))
    }

    /**
     * Same one-entry-per-printTemplate merge as saveCollectDebtTemplate, on the delivery template
     * key.
     */
    fun saveDeliveryTemplate(template: PrintTemplateSetting) {
        val templates = loadDeliveryTemplates().toMutableList()

        val existingTemplate = templates.firstOrNull { it.printTemplate == template.printTemplate }

        if (existingTemplate == null) templates.add(template)
        else existingTemplate.merge(template)
        MISACache.getInstance().putString("CACHE_DELIVERY_PRINT_TEMPLATE_LIST", templates.toJsonString())
    }

    /**
     * Same find-or-create-and-save behaviour as findCollectDebtTemplate, using delivery defaults.
     */
    fun findDeliveryTemplate(printTemplate: PrintTemplate): PrintTemplateSetting {
        val templates = loadDeliveryTemplates()

        var existingTemplate = templates.firstOrNull { it.printTemplate == printTemplate }

        if (existingTemplate == null) {
            existingTemplate = PrintTemplateSetting()
            applyDefaults(existingTemplate, PrinterMenu.DELIVERY)
            existingTemplate.printTemplate = printTemplate
            saveDeliveryTemplate(existingTemplate)
        }

        return existingTemplate
    }

    /**
     * Recomputed on each read: the first stored or migrated setting, or a new default when the
     * list is empty; the template always comes from the delivery template list, not from the
     * template stored inside the setting.
     */
    val deliverySetting: DeliveryPrintSetting get() {
        val settings = loadDeliverySettings()
        val setting = settings.firstOrNull()?.apply {} ?: DeliveryPrintSetting().apply {

            applyDefaults(templateSetting, PrinterMenu.DELIVERY)

            // Set template
            printTemplate = when (pageType) {
                PageType.K80.value -> PrintTemplate.K80
                PageType.A5.value -> {
                    when (paperSize) {
                        PaperSize.A5_1 -> PrintTemplate.A5_1
                        else -> PrintTemplate.A5_2
                    }
                }
                else -> PrintTemplate.K58
            }
        }

        // Because of this swap, template edits persist only through saveDeliveryTemplate; saving
        // the setting alone does not change what this getter returns for templateSetting.
        setting.templateSetting = findDeliveryTemplate(setting.printTemplate)
        return setting
    }

    /**
     * Same empty-list rule as the other template loaders, for the invoice key.
     */
    private fun loadInvoiceTemplates(): List<PrintTemplateSetting> {
        val settings = MISACache.getInstance().getString("CACHE_INVOICE_PRINT_TEMPLATE_LIST")
        return if (settings.isNullOrEmpty()) emptyList()
        else {
            GsonHelper.gson.fromJson<List<PrintTemplateSetting>>(settings)
        }
    }

    /**
     * Invoice twin of loadDeliverySettings: the same first-selected-printer migration, using
     * INVOICE defaults and invoice cache keys.
     */
    private fun loadInvoiceSettings(): List<InvoicePrintSetting> {
        val settingsJson = MISACache.getInstance().getString("CACHE_INVOICE_PRINT_INFO_LIST")
        return if (settingsJson.isNullOrEmpty()) {
            val printers = ArrayList<InvoicePrintSetting>()
            val printerArray = JSONArray(MISACache.getInstance().getString("CACHE_PRINTER_LIST", "[]"))

            var i = 0
            while (!printerArray.isNull(i)) {
                val printer = printerArray.getJSONObject(i)
                if (printer.has("isSelected") && printer.getBoolean("isSelected")) {
                    val newPrinter = GsonHelper.gson.fromJson<InvoicePrintSetting>(printer.toString())

                    // The copiesQuantityForDelivery value is copied only when InvoicePrintSetting
                    // is assignable from DeliveryPrintSetting.
                    if (InvoicePrintSetting::class.java.isAssignableFrom(DeliveryPrintSetting::class.java) && printer.has("copiesQuantityForDelivery")) {
                        newPrinter.copiesQuantity = printer.getInt("copiesQuantityForDelivery")
                    }

                    // Set template
                    newPrinter.printTemplate = when (newPrinter.pageType) {
                        PageType.K80.value -> PrintTemplate.K80
                        PageType.A5.value -> {
                            when (paperSize) {
                                PaperSize.A5_1 -> PrintTemplate.A5_1
                                else -> PrintTemplate.A5_2
                            }
                        }
                        else -> PrintTemplate.K58
                    }

                    if (printer.has("isPrintLotSerial") && printer.getBoolean("isPrintLotSerial")) {
                        newPrinter.templateSetting.printOptions = newPrinter.templateSetting.printOptions.toMutableList().apply {
                            add(ReceiptField.LOT)
                            add(ReceiptField.SERIAL)
                        }
                    }

                    printers.add(newPrinter)
                    break
                } else i++
            }

            val printerConnectInfos = ArrayList<InvoicePrintSetting>()
            printers.forEach {
                if (!it.ipMac.isNullOrEmpty() && it.isSelected)
                    printerConnectInfos.add(it)
            }
            printerConnectInfos.forEach {
                // No menu is passed, so the INVOICE field list is appended.
                applyDefaults(it.templateSetting)

                // Set template
                it.printTemplate = when (it.pageType) {
                    PageType.K80.value -> PrintTemplate.K80
                    PageType.A5.value -> {
                        when (paperSize) {
                            PaperSize.A5_1 -> PrintTemplate.A5_1
                            else -> PrintTemplate.A5_2
                        }
                    }
                    else -> PrintTemplate.K58
                }
                it.templateSetting.printTemplate = it.printTemplate
                saveInvoiceTemplate(it.templateSetting)
            }
            // Saving even an empty list stops the migration from running on later calls.
            saveInvoiceSettings(printerConnectInfos)

            printerConnectInfos
        } else {
            GsonHelper.gson.fromJson<List<InvoicePrintSetting>>(settingsJson)
        }
    }

    private fun saveInvoiceSettings(printSetting: List<InvoicePrintSetting>) {
        MISACache.getInstance().apply {
            putObject("CACHE_INVOICE_PRINT_INFO_LIST", printSetting)
        }
    }

    /**
     * Replaces every stored invoice setting with this one.
     */
    fun saveInvoiceSetting(printSetting: InvoicePrintSetting) {
        saveInvoiceSettings(listOf(printSetting))
    }

    /**
     * Same merge-or-append by printTemplate as the other template savers.
     */
    fun saveInvoiceTemplate(template: PrintTemplateSetting) {
        val templates = loadInvoiceTemplates().toMutableList()

        val existingTemplate = templates.firstOrNull { it.printTemplate == template.printTemplate }

        if (existingTemplate == null) templates.add(template)
        else existingTemplate.merge(template)
        MISACache.getInstance().putString("CACHE_INVOICE_PRINT_TEMPLATE_LIST", templates.toJsonString())
    }

    /**
     * Looks up by printTemplate; on a miss it creates an INVOICE-default template, saves it, and
     * returns it.
     */
    fun findInvoiceTemplate(printTemplate: PrintTemplate): PrintTemplateSetting {
        val templates = loadInvoiceTemplates()

        var existingTemplate = templates.firstOrNull { it.printTemplate == printTemplate }

        if (existingTemplate == null) {
            existingTemplate = PrintTemplateSetting()
            applyDefaults(existingTemplate)
            existingTemplate.printTemplate = printTemplate
            saveInvoiceTemplate(existingTemplate)
        }

        return existingTemplate
    }

    /**
     * Built fresh on every access and may write a default template to the cache; callers that
     * change it must save through saveInvoiceSetting and saveInvoiceTemplate.
     */
    val invoiceSetting: InvoicePrintSetting get() {
        val settings = loadInvoiceSettings()
        val setting = settings.firstOrNull()?.apply {} ?: InvoicePrintSetting().apply {
            applyDefaults(templateSetting)

            // Set template
            printTemplate = when (pageType) {
                PageType.K80.value -> PrintTemplate.K80
                PageType.A5.value -> {
                    when (paperSize) {
                        PaperSize.A5_1 -> PrintTemplate.A5_1
                        else -> PrintTemplate.A5_2
                    }
                }
                else -> PrintTemplate.K58
            }
        }

        setting.templateSetting = findInvoiceTemplate(setting.printTemplate)
        return setting
    }

    /**
     * Reads invoiceSetting, with all of that getter's cache side effects.
     */
    fun isInvoiceIpEmpty() = invoiceSetting.ipMac.isNullOrEmpty()

    /**
     * With no cached "CACHE_PRINTER_INFO_LIST", builds it from "CACHE_PRINTER_LIST" without
     * entries lacking ipMac, adds a selected K58 Sunmi entry when the Sunmi printer reports
     * installed and no Sunmi entry exists, then saves it; later calls read the saved list.
     */
    fun getPrinterList(): List<PrinterModel> {
        val listPrinterJson = MISACache.getInstance().getString("CACHE_PRINTER_INFO_LIST")

        return if (listPrinterJson.isNullOrEmpty()) {

            val listPrinterTemp: List<PrinterModel>? = MISACache.getInstance().getString("CACHE_PRINTER_LIST", null).let {
                if (it.isNullOrEmpty()) null
                else {
                    GsonHelper.gson.fromJson<List<PrinterModel>>(it)
                }
            }

            // Unparseable-to-null or missing source data leaves an empty mutable list, so the
            // Sunmi entry can still be added.
            val printers = listPrinterTemp?.filter { !it.ipMac.isNullOrEmpty() }?.toMutableList() ?: ArrayList()

            val context = MyApplication.appContext
            if (SunmiPrinter.getInstance().isInstalled(context)) {
                if (!printers.any { it.connectType == PrinterType.SUNMI.value }) {
                    printers.add(
                        PrinterModel(
                            "SUNMI",
                            "00:11:22:33:44:55",
                            connectType = PrinterType.SUNMI.value,
                            pageType = PageType.K58.value,
                            isSelected = true
                        )
                    )
                }
            }

            savePrinterList(printers)
            printers
        } else {
            GsonHelper.gson.fromJson<List<PrinterModel>>(listPrinterJson)
        }
    }

    /**
     * Matches ipMac ignoring case, so "aa:bb:cc:dd:ee:ff" matches "AA:BB:CC:DD:EE:FF", and also
     * requires the same connectType.
     */
    fun containsPrinter(printerModel: PrinterModel) = getPrinterList().any { it.ipMac.equals(printerModel.ipMac, true) && it.connectType == printerModel.connectType }

    /**
     * Converts a width in millimetres to inches, multiplies by 56 for K58 or 80 for any other
     * size, subtracts 8 per inch, and rounds: width 100 gives 3.937 inches, so K58 gives 220.472 -
     * 31.496 = 188.976, which rounds to 189, and K80 gives 283.
     */
    fun toPrintWidth(width: Int, paperSize: PageType): Int {
        val widthInInch = width * 0.03937f
        val characterSpacing = 8
        return try {
            ((widthInInch) * (when (paperSize) {
                PageType.K58 -> 56
                else -> 80
            }) - widthInInch * characterSpacing).roundToInt()
        } catch (ex: Exception) {
            // Any exception here is logged and yields width 0.
            ex.logException()
            0
        }
    }

    /**
     * Global setting shared by all three print kinds; a missing or unknown stored name reads as
     * K58.
     */
    var paperSize: PaperSize
        get() {
            val paperSizeName = MISACache.getInstance().getString(AppConstants.printerTypeKey)
            return PaperSize.values().firstOrNull { it.name == paperSizeName } ?: PaperSize.K58
        }
        set(paperSize) {
            MISACache.getInstance().putString(AppConstants.printerTypeKey, paperSize.name)
        }

    /**
     * Written under the key getPrinterList reads first, so the rebuilt list is reused instead of
     * being derived again.
     */
    fun savePrinterList(printerList: List<PrinterModel>) {
        MISACache.getInstance().apply {
            putObject("CACHE_PRINTER_INFO_LIST", printerList)
        }
    }
}
