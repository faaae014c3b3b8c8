/*
 * Registers the item-to-adapter pairing for InvoiceRenderers, the counterpart of
 * AlternateInvoiceRenderers, and covers the same fifteen item classes. Most rows are drawn by
 * adapters from the debtreceipt.view package, and the title row is drawn by
 * K58InvoiceTitleAdapter. The String divider and the Caption footer reuse DividerAdapter and the
 * adapter.invoice PrintFooterAdapter, exactly as the other renderer does. Every adapter except the
 * divider is constructed from the printSetting inherited from InvoiceRenderer. As a result, the
 * two renderers format with the same options and differ only in which adapter classes draw each
 * item.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.renderer

import android.content.Context
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.BranchInfoAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.FooterBoldItalicRow
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.FooterBoldRow
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.FooterItalicAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.FooterItalicRow
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.FooterNormalRow
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.FooterPromotionRow
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.FooterTotalQuantityRow
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.HeaderNormalRow
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.InvoiceDetailAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.InvoiceFooterAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.InvoiceHeaderAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view.K58InvoiceTitleAdapter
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
import vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice.PrintFooterAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoiceRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.adapter.DividerAdapter

/**
 * Open so subclasses can override bindAdapter; keeps no state beyond what InvoiceRenderer
 * supplies.
 */
open class InvoiceRenderers(context: Context):InvoiceRenderer(context) {
        /**
         * Each call builds new adapter instances from the printSetting value of that moment; every
         * item class is registered exactly once.
         */
        override fun bindAdapter(adapter: MultiTypeAdapter) {
            adapter.register(ShopHeaderItem::class.java, BranchInfoAdapter(printSetting))
            // The invoice line wrapper from entities.other is drawn by InvoiceDetailAdapter here,
            // versus PrintInvoiceDetailAdapter in the alternate renderer.
            adapter.register(SAInvoiceDetailWrapper::class.java, InvoiceDetailAdapter(printSetting))
            adapter.register(DefaultHeader::class.java, InvoiceHeaderAdapter(printSetting))
            // TextPair maps to InvoiceFooterAdapter, while KeyValue, TypedLabel, Detail, Heading,
            // DescriptionCode and Reference map to the Footer*Row classes, so a footer line's
            // style is chosen by the item class the caller wraps it in.
            adapter.register(TextPair::class.java, InvoiceFooterAdapter(printSetting))
            adapter.register(KeyValue::class.java, FooterBoldRow(printSetting))
            adapter.register(TypedLabel::class.java, FooterNormalRow(printSetting))
            adapter.register(Detail::class.java, FooterPromotionRow(printSetting))
            adapter.register(Heading::class.java, FooterTotalQuantityRow(printSetting))
            adapter.register(ItemLine::class.java, HeaderNormalRow(printSetting))
            adapter.register(DescriptionCode::class.java, FooterBoldItalicRow(printSetting))
            adapter.register(Reference::class.java, FooterItalicRow(printSetting))
            // Title row adapter, one of the registrations that tell this renderer apart from
            // AlternateInvoiceRenderers.
            adapter.register(InvoiceTitleItem::class.java, K58InvoiceTitleAdapter(printSetting))
            adapter.register(Emphasis::class.java, FooterItalicAdapter(printSetting))
            // Plain String items map to DividerAdapter, the only adapter built without
            // printSetting.
            adapter.register(String::class.java, DividerAdapter())
            // Imported from adapter.invoice rather than debtreceipt.view, so caption rows use the
            // same adapter class as in AlternateInvoiceRenderers.
            adapter.register(Caption::class.java, PrintFooterAdapter(printSetting))
        }
}
