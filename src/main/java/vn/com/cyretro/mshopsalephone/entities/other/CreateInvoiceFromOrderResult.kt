/*
 * Groups an invoice header, its payment list, detail wrappers and an optional coupon into one
 * return value. Every part may be null except autoPromotionBL, which has no default and must
 * always be supplied.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment

class CreateInvoiceFromOrderResult(
    var saInvoice: SAInvoice? = null,
    var listSAInvoicePayment: List<SAInvoicePayment>? = null,
    var listSAInvoiceDetail: List<SAInvoiceDetailWrapper>? = null,
    var autoPromotionBL: AutoPromotionBL,
    var saInvoiceCoupon: SAInvoiceCoupon? = null
)
