/*
 * Turns a PrintDebtData into an ordered list of row objects for a debt collection receipt, and
 * picks the renderer class for the print template. buildReceiptItems clones the data, then appends
 * the shop header, the collection body, the optional debt summary and the creator line to one
 * shared ArrayList, so the list order is the print order. The create*Item helpers map a label
 * resource and a string value to a row type, and fall back to a label-only Badge when the value is
 * empty.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice2

import android.app.Activity
import android.graphics.Bitmap
import androidx.annotation.StringRes
import com.github.salomonbrys.kotson.typeToken
import app.util.ExceptionLogger
import app.util.formatAmount
import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.other.PrintDebtData
import vn.com.cyretro.mshopsalephone.worker.printer.BitmapFileStore
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Alignment
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Attribute
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Badge
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Mapping
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Note
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Option
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Parameter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Setting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ShopHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TextBlock
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.registry.InvoiceItemRegistry
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.registry.InvoiceSummaryRegistry
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.numbers.VietnameseNumbers

object DebtReceiptBuilder {

    /**
     * Returns a label-only Badge for a null or empty value, otherwise an Attribute holding both.
     * The return type is Any because either object goes into the untyped item list.
     */
    fun createTextItem(
        @StringRes labelRes: Int,
        value: String?,
        alignment: Alignment = Alignment.NONE
    ): Any {
        if (value.isNullOrEmpty()) {
            return Badge(
                AppResourceManager.instance.getString(labelRes),
                alignment
            )
        }
        return Attribute(
            AppResourceManager.instance.getString(labelRes),
            value,
            alignment
        )
    }

    /**
     * Same empty-value rule as createTextItem, but a non-empty value becomes a Parameter row.
     */
    fun createNumberItem(
        @StringRes labelRes: Int,
        value: String?,
        alignment: Alignment = Alignment.NONE
    ): Any {
        if (value.isNullOrEmpty()) {
            return Badge(
                AppResourceManager.instance.getString(labelRes),
                alignment
            )
        }
        return Parameter(
            AppResourceManager.instance.getString(labelRes),
            value,
            alignment
        )
    }

    /**
     * Follows the same empty-value rule but makes a Setting for a non-empty value. The body code
     * passes "" or " " on purpose to force one form or the other.
     */
    fun createAmountItem(
        @StringRes labelRes: Int,
        value: String?,
        alignment: Alignment = Alignment.NONE
    ): Any {
        if (value.isNullOrEmpty()) {
            return Badge(
                AppResourceManager.instance.getString(labelRes),
                alignment
            )
        }
        return Setting(
            AppResourceManager.instance.getString(labelRes),
            value,
            alignment
        )
    }

    /**
     * Unlike the other factories, this drops the row entirely by returning null for a null or
     * empty value. Callers add the Mapping only when it is non-null.
     */
    fun createOptionalItem(
        @StringRes labelRes: Int,
        value: String?,
        alignment: Alignment = Alignment.NONE
    ): Mapping? {
        if (value.isNullOrEmpty()) return null
        return Mapping(
            AppResourceManager.instance.getString(labelRes),
            value,
            alignment
        )
    }


    /**
     * Adds at most one ShopHeaderItem. Each part counts only when its ReceiptField option is on
     * and its template value is non-empty, and nothing is added when no part qualifies.
     */
    private fun addShopHeader(items: ArrayList<Any>, setting: PrintSetting) {
        val templateSetting = setting.templateSetting

        val shopName = templateSetting.shopName
        val shopDescriptions = templateSetting.shopDescriptions
        val logoPath = templateSetting.logo

        val hasName = setting.hasOptions(ReceiptField.SHOP_NAME) && !shopName.isNullOrEmpty()
        val hasDescription =
            setting.hasOptions(ReceiptField.SHOP_DESCRIPTIONS) && !shopDescriptions.isNullOrEmpty()
        val hasLogo = setting.hasOptions(ReceiptField.LOGO) && !logoPath.isNullOrEmpty()

        if (!hasName && !hasDescription && !hasLogo) return

        // The logo file is read only when the logo part qualifies. If loading returns null, the
        // header is still added without a logo. Scaling uses the template's logoWidth and
        // logoHeight with filtering off.
        val logoBitmap = if (!hasLogo || logoPath == null) {
            null
        } else {
            BitmapFileStore.loadBitmap(logoPath)?.let {
                Bitmap.createScaledBitmap(
                    it,
                    templateSetting.logoWidth,
                    templateSetting.logoHeight,
                    false
                )
            }
        }
        items += ShopHeaderItem(
            if (hasName) shopName else null,
            if (hasDescription) shopDescriptions else null,
            logoBitmap
        )
    }

    /**
     * Options gate only the receipt number and the customer rows. The title, reason, amount,
     * amount-in-words and divider rows are always added.
     */
    private fun addCollectDebtBody(
        items: ArrayList<Any>,
        setting: PrintSetting,
        data: PrintDebtData
    ) {
        val resourceManager = AppResourceManager.instance

        // Title
        items += Note(
            resourceManager.getString(R.string.title_collect_debt_receipt_big)
        )

        // Thêm receipt number nếu cần
        if (setting.hasOptions(ReceiptField.REF_NO)) {
            // The value is always empty, so this always yields a label-only Badge and the number
            // prints blank.
            items += createAmountItem(
                R.string.receipt_no,
                ""
            )
        }

        // Customer information
        if (setting.hasOptions(ReceiptField.CUSTOMER_NAME)) {
            items += createAmountItem(
                R.string.common_label_customer,
                data.customerName
            )
        }

        if (setting.hasOptions(ReceiptField.CUSTOMER_ADDRESS)) {
            items += createAmountItem(
                R.string.add_customer_label_address,
                data.customerAddress
            )
        }

        // Reason/collection bills
        items += TextBlock(
            resourceManager.getString(R.string.common_label_reason),
            resourceManager.getString(R.string.collect_debt_bills),
            data.receipts
        )

        // Collection amount
        items += createTextItem(
            R.string.take_debt_label_amount,
            "${data.paymentAmount.formatAmount()}${AppSession.dbOptionValue.symbolCurrency ?: ""}"
        )

        // Amount in words
        items += createNumberItem(
            R.string.amount_in_words,
            VietnameseNumbers.convert(data.paymentAmount)
        )


        // A plain String serves as the divider marker. DividerAdapter takes String items and never
        // reads their text.
        items += "dòng ngăn cách"
    }

    /**
     * The heading's value is a single space, which is non-empty and so yields a Setting rather
     * than a Badge. Each of the three amount rows appears only if its formatted text is non-empty.
     */
    private fun addDebtInfo(items: ArrayList<Any>, data: PrintDebtData) {
        // Debt information section
        items += createAmountItem(
            R.string.debt_info,
            " "
        )

        createOptionalItem(
            R.string.print_invoice_label_before_debt,
            data.beforeDebtAmount.formatAmount()
        )?.also {
            items += it
        }

        createOptionalItem(
            R.string.print_invoice_label_decrement_debt,
            data.paymentAmount.formatAmount()
        )?.also {
            items += it
        }

        // The remaining debt is the amount before minus the amount paid, e.g. 500000 before and
        // 200000 paid give 300000. A payment larger than the prior debt gives a negative value.
        val balanceDebt = data.beforeDebtAmount - data.paymentAmount
        createOptionalItem(
            R.string.print_invoice_label_after_debt,
            balanceDebt.formatAmount()
        )?.also {
            items += it
        }


        items += "dòng ngăn cách"
    }

    /**
     * employeeName is not checked for emptiness, and buildReceiptItems calls this last, so this
     * row always ends the list.
     */
    private fun addCreatorName(items: ArrayList<Any>, data: PrintDebtData) {
        // Receipt creator name
        items += Option(
            AppResourceManager.instance.getString(R.string.receipt_creater_name),
            data.employeeName
        )
    }

    /**
     * The section builders work on a JSON round-trip copy of the caller's data. Any exception is
     * logged and an empty list is returned, so callers never receive a partial list.
     */
    fun buildReceiptItems(data: PrintDebtData): List<Any> {
        try {
            // Deep clone via JSON
            val gson = GsonHelper.getInstance()
            val json = GsonHelper.getInstance().toJson(data)
            val clonedData = gson.fromJson<PrintDebtData>(json, typeToken<PrintDebtData>())

            val items = arrayListOf<Any>()

            // Section order: header -> main content -> optional debt info -> creator
            addShopHeader(items, clonedData.printSetting)
            addCollectDebtBody(items, clonedData.printSetting, clonedData)

            // A session-wide option controls this section, not the print setting.
            if (AppSession.dbOptionValue.isPresentCustomerDebtOnBill) {
                addDebtInfo(items, clonedData)
            }
            addCreatorName(items, clonedData)

            return items
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return emptyList()
        }
    }

    /**
     * K58 templates get an InvoiceItemRegistry and every other template gets an
     * InvoiceSummaryRegistry. Both receive the original data rather than a clone.
     */
    fun createPrinter(context: Activity, data: PrintDebtData): DebtRenderer {
        val masterPrinter = when (data.printSetting.printTemplate) {
            PrintTemplate.K58 -> {
                InvoiceItemRegistry(context).also {
                    it.setData( data)
                }
            }

            else -> {
                InvoiceSummaryRegistry(context).also {
                    it.setData(data)
                }
            }
        }

        return masterPrinter
    }

}
