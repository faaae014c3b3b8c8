/*
 * Router with no members, passed to TakeDebtPresenter as its InvoiceMarker.
 */
package app.ui.invoice.edit

class DefaultTakeDebtRouter : InvoiceMarker
