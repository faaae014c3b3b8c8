/*
 * Binds the printable item classes to delegates for the summary version of the receipt, again
 * through DebtRenderer's bindAdapter hook and its printSetting. It registers the same ten classes
 * as InvoiceItemRegistry. Apart from DividerAdapter, every delegate here is imported from
 * adapter.invoice, and Attribute, Parameter and Badge go to the debt-entry adapters. Each call
 * builds fresh delegate instances, so each adapter passed in gets its own set.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice2.registry

import android.content.Context
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.BoldDebtEntryAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.BoldItalicDebtEntryAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.BranchInfoAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.DebtReceiptItalicAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.DebtReceiptListAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.DebtReceiptNormalAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.DebtReceiptFooterAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.DebtReceiptTitleAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.EmptyDebtEntryAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Attribute
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Badge
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Mapping
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Note
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Option
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Parameter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Setting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ShopHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TextBlock
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.DebtRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.adapter.DividerAdapter

class InvoiceSummaryRegistry(context: Context) :
    DebtRenderer(context) {

    override fun bindAdapter(adapter: MultiTypeAdapter) {
        // BranchInfoAdapter and the DebtReceipt* names below resolve to adapter.invoice classes,
        // not the debtreceipt.view classes of the same name used by the item registry.
        adapter.register(ShopHeaderItem::class.java, BranchInfoAdapter(printSetting))
        adapter.register(Note::class.java, DebtReceiptTitleAdapter(printSetting))
        adapter.register(Setting::class.java, DebtReceiptNormalAdapter(printSetting))
        adapter.register(TextBlock::class.java, DebtReceiptListAdapter(printSetting))
        // These three slots are the ones where the delegate's class name differs from the item
        // registry: bold, bold-italic and empty debt-entry delegates.
        adapter.register(Attribute::class.java, BoldDebtEntryAdapter(printSetting))
        adapter.register(Parameter::class.java, BoldItalicDebtEntryAdapter(printSetting))
        adapter.register(Mapping::class.java, DebtReceiptItalicAdapter(printSetting))
        adapter.register(Badge::class.java, EmptyDebtEntryAdapter(printSetting))
        adapter.register(Option::class.java, DebtReceiptFooterAdapter(printSetting))
        // DividerAdapter is the only delegate class both registries import from the same package.
        // It is built without printSetting, so divider rows ignore text-size settings.
        adapter.register(String::class.java, DividerAdapter())
    }
}
