/*
 * Each case carries an int code. None carries 0 and Exception carries -1.
 */
package vn.com.cyretro.mshopsalephone.entities.response

sealed class SaveInvoiceError(val code : Int) {
    object None :
        SaveInvoiceError(0)
    object Exception :
        SaveInvoiceError(-1)
    /**
     * A null errorCode becomes 0, the same code as None, so tell cases apart by subtype, not by
     * code.
     */
    class UsePointFailed(errorCode : Int?) :
        SaveInvoiceError(errorCode ?: 0)
    class AddPointFailed(errorCode : Int) : SaveInvoiceError(errorCode)
    class Save5ShopInvoiceFailed(errorCode: Int) : SaveInvoiceError(errorCode)
    class UpdateOrderFailed(errorCode: Int) : SaveInvoiceError(errorCode)
    object NoInternet : SaveInvoiceError(0)
    object UseCouponFailed : SaveInvoiceError(0)
}
