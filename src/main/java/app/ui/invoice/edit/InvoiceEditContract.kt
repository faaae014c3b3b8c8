/*
 * Declares an empty view contract that only extends MvpView.
 */
package app.ui.invoice.edit

import app.base.mvp.MvpView

interface InvoiceEditContract : MvpView {}
