/*
 * Maps each printable item class to the delegate that draws it for this receipt layout, by
 * overriding DebtRenderer's bindAdapter hook. Nine item classes get delegates from the
 * debtreceipt.view package, each built with the printSetting from DebtRenderer. Plain String items
 * get DividerAdapter, which takes no settings. InvoiceSummaryRegistry registers the same ten
 * classes in the same order, so the two registries differ only in which delegate classes they
 * bind.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice2.registry

import android.content.Context
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.BranchInfoAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.DebtReceiptBoldAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.DebtReceiptBoldItalicAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.DebtReceiptEmptyAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.DebtReceiptFooterAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.DebtReceiptItalicAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.DebtReceiptListAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.DebtReceiptNormalAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.DebtReceiptTitleAdapter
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

class InvoiceItemRegistry(context: Context)
    : DebtRenderer(context) {
    /**
     * All ten register calls sit in one method, so adding an item type to the print list needs a
     * matching line here and in InvoiceSummaryRegistry.
     */
    override fun bindAdapter(
        adapter: MultiTypeAdapter
    ) {
        // Each call builds new adapter instances from the printSetting held by DebtRenderer.
        // Nothing is shared between calls to bindAdapter.
        adapter.register(ShopHeaderItem::class.java, BranchInfoAdapter(printSetting))
        // Every delegate imported here comes from debtreceipt.view or invoice2.adapter. The
        // summary registry takes its same-named delegates, such as BranchInfoAdapter and
        // DebtReceiptTitleAdapter, from adapter.invoice instead, so editing one package's version
        // changes only one layout.
        adapter.register(Note::class.java, DebtReceiptTitleAdapter(printSetting))
        adapter.register(Setting::class.java, DebtReceiptNormalAdapter(printSetting))
        adapter.register(TextBlock::class.java, DebtReceiptListAdapter(printSetting))
        // Attribute, Parameter and Badge use the debtreceipt.view adapters here. The summary
        // registry swaps exactly these three for the adapter.invoice debt-entry adapters.
        adapter.register(Attribute::class.java, DebtReceiptBoldAdapter(printSetting))
        adapter.register(Parameter::class.java, DebtReceiptBoldItalicAdapter(printSetting))
        adapter.register(Mapping::class.java, DebtReceiptItalicAdapter(printSetting))
        adapter.register(Badge::class.java, DebtReceiptEmptyAdapter(printSetting))
        adapter.register(Option::class.java, DebtReceiptFooterAdapter(printSetting))
        // Any bare String placed in the item list is drawn as a divider, whatever its content.
        adapter.register(String::class.java, DividerAdapter())
    }
}
