/*
 * Describes the presenter for the promotion list. It holds the wrappers and the bound invoice and
 * sale flow, and the view sends it selection, removal and detail changes.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import java.util.ArrayList

import app.base.mvp.Presenter

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow

interface PromotionView : Presenter {
    val promotionWrappers: List<PromotionWrapper>
    fun removePromotion(wrapper: PromotionWrapper)
    fun applyDetails(
        details: ArrayList<PromotionDetail>?,
        promotionWrapper: PromotionWrapper
    )
    /**
     * invoiceData may be null, but a sale flow is always required.
     */
    fun bindInvoice(invoiceData: SAInvoiceData?, saleFlow: ESaleFlow)
    fun reload()
    val invoice: SAInvoice?
    val invoiceData: SAInvoiceData?
    val saleFlow: ESaleFlow
    /**
     * Takes a single wrapper, so selection changes one promotion at a time.
     */
    fun selectPromotion(wrapper: PromotionWrapper)
}
