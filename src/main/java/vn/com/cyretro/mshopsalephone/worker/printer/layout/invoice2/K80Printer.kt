/*
 * Renderer chosen for PrintTemplate.K80. It builds the same item list as K58Printer but on
 * AlternateInvoiceRenderers, with adapters from the adapter.invoice package. buildItems delegates
 * to InvoicePrintItemFactory.toPrintItems and ignores the CustomerDebtInfo argument. bindAdapter
 * maps each item class to an adapter built with the shared printSetting, so a single factory
 * output serves both templates.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.layout.invoice2

import android.content.Context
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.BranchInfoAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.DeliveryDetailAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.DeliveryHeaderAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.DeliveryTitleAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.FooterItalicAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.K80ReceiverInfoAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.PrintFooterAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.TotalQuantityAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Caption
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Emphasis
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.EmptyText
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Heading
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceInfoItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.NoneMarker
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ShopHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.renderer.AlternateInvoiceRenderers

class K80Printer(context: Context) : AlternateInvoiceRenderers(context) {

    override fun buildItems(data: PrintData, info: CustomerDebtInfo?): List<Any> =
        InvoicePrintItemFactory.toPrintItems(data)

    /**
     * super.bindAdapter runs first, so these registrations follow the base ones. Item classes the
     * factory produces but that are not listed here, such as ItemLine and TextPair, rely on
     * whatever the base class registers.
     */
    override fun bindAdapter(adapter: MultiTypeAdapter) {
        super.bindAdapter(adapter)
        // NoneMarker, which every non-empty factory list contains, is drawn here by
        // DeliveryTitleAdapter instead of the title adapter K58Printer uses.
        adapter.register(NoneMarker::class.java, DeliveryTitleAdapter(printSetting))
        adapter.register(ShopHeaderItem::class.java, BranchInfoAdapter(printSetting))
        adapter.register(InvoiceInfoItem::class.java, K80ReceiverInfoAdapter(printSetting))
        // EmptyText, which the factory places just before the detail rows, is drawn by
        // DeliveryHeaderAdapter.
        adapter.register(EmptyText::class.java, DeliveryHeaderAdapter(printSetting))
        // Each wrapper carries its combo children, its running number and the lastItem flag into
        // this package's DeliveryDetailAdapter.
        adapter.register(SAInvoiceDetailWrapper::class.java, DeliveryDetailAdapter(printSetting))
        adapter.register(Heading::class.java, TotalQuantityAdapter(printSetting))
        adapter.register(Emphasis::class.java, FooterItalicAdapter(printSetting))
        adapter.register(Caption::class.java, PrintFooterAdapter(printSetting))
    }
}
