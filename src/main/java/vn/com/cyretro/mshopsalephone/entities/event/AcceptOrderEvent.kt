/*
 * Event object that pairs a possibly null sales invoice with a possibly null list of detail
 * wrappers.
 */
package vn.com.cyretro.mshopsalephone.entities.event

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

class AcceptOrderEvent(val saInvoice: SAInvoice?, val listInvoiceDetailWrapper: List<SAInvoiceDetailWrapper?>?)
