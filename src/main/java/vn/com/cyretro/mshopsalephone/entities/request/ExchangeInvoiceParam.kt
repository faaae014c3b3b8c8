package vn.com.cyretro.mshopsalephone.entities.request

/**
 * One exchanged invoice line and how many units of it are exchanged.
 */
class ExchangeInvoiceParam {
    /*
    Hàng đổi
     */
    var RefDetailID:String? = null

    /*
    Số lượng đổi
     */
    var Quantity:Double? = null
}
