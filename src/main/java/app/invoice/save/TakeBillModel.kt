package app.invoice.save

import h.a.a.a.invoice.InvoiceNetworkSource

/**
 * The data source of the sale screen: the membership, debt and loyalty point calls of
 * [InvoiceNetworkSource], with nothing added.
 */
class TakeBillModel : InvoiceNetworkSource()
