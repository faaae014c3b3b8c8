package app.invoice.save

import h.a.a.a.invoice.BasePresenter
import h.a.a.a.invoice.SaleInvoiceDialogView

/**
 * Presenter of the sale screen ([TakeBillFragment]): the shared invoice editing of
 * [BasePresenter] over a [TakeBillModel].
 */
class TakeBillPresenter(view: SaleInvoiceDialogView, model: TakeBillModel) :
    BasePresenter<SaleInvoiceDialogView, TakeBillModel>(view, model)
