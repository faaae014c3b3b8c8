/*
 * Invoice actions, each paired with a fixed integer code 0 to 2.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class InvoiceAction2(val value: Int){
    DETAIL_INVOICE(0),
    EDIT_INVOICE(1),
    CANCEL_INVOICE(2),
}
