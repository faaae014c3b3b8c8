/*
 * Function object that maps an SAInvoiceDetailWrapper to its invoiceDetail. It returns null when
 * the wrapper holds none, so it can be passed directly wherever a mapping lambda is expected.
 */
package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

/**
 * Chọn ra SAInvoiceDetail từ SAInvoiceDetailWrapper
 */
internal object SAInvoiceDetailSelector : (SAInvoiceDetailWrapper) -> SAInvoiceDetail? {
    override fun invoke(wrapper: SAInvoiceDetailWrapper): SAInvoiceDetail? {
        return wrapper.invoiceDetail
    }
}
