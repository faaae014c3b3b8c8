/*
 * Renderer chosen for PrintTemplate.K58 and for any template other than K80. It reuses the shared
 * invoice item list and decides which adapter draws each item class. buildItems delegates to
 * InvoicePrintItemFactory.toPrintItems and ignores the CustomerDebtInfo argument. bindAdapter maps
 * item classes to adapters from the debtreceipt.view package, each built with the same
 * printSetting.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.layout.invoice2

import android.content.Context
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.PrintFooterAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.BranchInfoAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.DeliveryDetailAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.FooterItalicAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.FooterTotalQuantityAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.HeaderAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.ReceiverInfoAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.TitleAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Caption
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Emphasis
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.EmptyText
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Heading
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceInfoItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.NoneMarker
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ShopHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.renderer.InvoiceRenderers

class K58Printer(context: Context) : InvoiceRenderers(context) {

    override fun buildItems(data: PrintData, info: CustomerDebtInfo?): List<Any> =
        InvoicePrintItemFactory.toPrintItems(data)

    /**
     * super.bindAdapter runs first, so these registrations follow the base ones. Item classes the
     * factory produces but that are not listed here, such as ItemLine and TextPair, rely on
     * whatever the base class registers.
     */
    override fun bindAdapter(adapter: MultiTypeAdapter) {
        super.bindAdapter(adapter)
        // NoneMarker, which every non-empty factory list contains, is drawn by TitleAdapter.
        adapter.register(NoneMarker::class.java, TitleAdapter(printSetting))
        adapter.register(ShopHeaderItem::class.java, BranchInfoAdapter(printSetting))
        adapter.register(InvoiceInfoItem::class.java, ReceiverInfoAdapter(printSetting))
        adapter.register(EmptyText::class.java, HeaderAdapter(printSetting))
        // Each wrapper carries its combo children, its running number and the lastItem flag into
        // DeliveryDetailAdapter.
        adapter.register(SAInvoiceDetailWrapper::class.java, DeliveryDetailAdapter(printSetting))
        // Heading holds the formatted total quantity that the factory adds when TOTAL_QUANTITY is
        // on.
        adapter.register(Heading::class.java, FooterTotalQuantityAdapter(printSetting))
        adapter.register(Emphasis::class.java, FooterItalicAdapter(printSetting))
        adapter.register(Caption::class.java, PrintFooterAdapter(printSetting))
    }
}
