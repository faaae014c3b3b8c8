/*
 * Maps each printable item class to the row adapter that draws it in this renderer. bindAdapter
 * receives a MultiTypeAdapter, and each register call pairs one item class with one adapter
 * instance. Every adapter except the divider is built from the printSetting inherited from
 * InvoiceRenderer, so rows are formatted with the current print options. This variant draws most
 * rows with adapters from the worker.printer.adapter.invoice package and the title with
 * K80InvoiceTitleAdapter. InvoiceRenderers registers the same fifteen item classes, mostly against
 * debtreceipt.view adapters.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.renderer

import android.content.Context
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.BranchInfoAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.FooterTotalQuantityDelegate
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.FooterItalicAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.HeaderNormalDelegate
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.InvoiceContentHeaderAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.InvoiceFooterBoldAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.InvoiceFooterBoldBigAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.InvoiceFooterBoldItalicAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.InvoiceFooterItalicAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.InvoiceFooterNormalAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.InvoiceFooterPromotionAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.K80InvoiceTitleAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.PrintFooterAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.PrintInvoiceDetailAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Caption
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DefaultHeader
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DescriptionCode
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Emphasis
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Heading
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceTitleItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemLine
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.KeyValue
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Reference
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ShopHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TextPair
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TypedLabel
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoiceRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.adapter.DividerAdapter

/**
 * Open so a subclass can override bindAdapter; the class keeps no state of its own and relies on
 * printSetting from InvoiceRenderer.
 */
open class AlternateInvoiceRenderers(context: Context) : InvoiceRenderer(context) {
    /**
     * Builds new adapter instances on every call, each constructed with the printSetting read at
     * that moment; each item class is registered exactly once.
     */
    override fun bindAdapter(adapter: MultiTypeAdapter) {
        adapter.register(ShopHeaderItem::class.java, BranchInfoAdapter(printSetting))
        // SAInvoiceDetailWrapper is the only item class here from entities.other; the rest come
        // from worker.printer.entities.item.
        adapter.register(SAInvoiceDetailWrapper::class.java, PrintInvoiceDetailAdapter(printSetting))
        adapter.register(DefaultHeader::class.java, InvoiceContentHeaderAdapter(printSetting))
        adapter.register(TextPair::class.java, InvoiceFooterBoldBigAdapter(printSetting))
        adapter.register(KeyValue::class.java, InvoiceFooterBoldAdapter(printSetting))
        adapter.register(TypedLabel::class.java, InvoiceFooterNormalAdapter(printSetting))
        adapter.register(Detail::class.java, InvoiceFooterPromotionAdapter(printSetting))
        adapter.register(Heading::class.java, FooterTotalQuantityDelegate(printSetting))
        adapter.register(ItemLine::class.java, HeaderNormalDelegate(printSetting))
        adapter.register(
            DescriptionCode::class.java, InvoiceFooterBoldItalicAdapter(printSetting)
        )
        adapter.register(Reference::class.java, InvoiceFooterItalicAdapter(printSetting))
        // The title row is one of the registrations that differ between the two renderers:
        // K80InvoiceTitleAdapter here, K58InvoiceTitleAdapter in InvoiceRenderers.
        adapter.register(InvoiceTitleItem::class.java, K80InvoiceTitleAdapter(printSetting))
        adapter.register(Emphasis::class.java, FooterItalicAdapter(printSetting))
        // đường kẻ phân cách
        adapter.register(String::class.java, DividerAdapter())
        // Caption uses the same PrintFooterAdapter class in both renderers.
        adapter.register(Caption::class.java, PrintFooterAdapter(printSetting))
    }
}
