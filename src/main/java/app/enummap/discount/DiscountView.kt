/*
 * Declares what a discount screen's presenter exposes: the chosen discount type, the entered
 * value, preset percent options, reset, the discount calculation, invoice binding and the debt
 * amount.
 */
package app.enummap.discount

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

interface DiscountView : Presenter {
    var discountType: DiscountType

    fun getValue(): Double

    fun getDiscounts(): List<app.enummap.discount.PercentDiscount>

    fun reset()

    fun calculateDiscount(discountType: DiscountType): Double

    fun bindInvoice(invoice: SAInvoice)

    fun setDebtAmount(debtAmount: Double)
}
