/*
 * Pairs a success flag with a nullable error that defaults to SaveInvoiceError.None.
 */
package vn.com.cyretro.mshopsalephone.entities.response

data class SaveInvoiceResponse(
    var success: Boolean,
    var error: SaveInvoiceError? = SaveInvoiceError.None
)
