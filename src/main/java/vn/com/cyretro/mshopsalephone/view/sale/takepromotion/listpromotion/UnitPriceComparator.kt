package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

// ========== COMPARATOR ========== //

/** So sánh 2 chi tiết sản phẩm theo đơn giá giảm dần */
class UnitPriceComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // o2 is compared first, so higher unit prices sort earlier; a missing detail or price
        // counts as 0.0.
        return compareValues(
            (o2 as SAInvoiceDetailWrapper).invoiceDetail?.unitPrice ?: 0.0,
            (o1 as SAInvoiceDetailWrapper).invoiceDetail?.unitPrice ?: 0.0
        )
    }
}
