/*
 * Gson TypeToken whose type is SAInvoiceDetail, for use in fromJson calls.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail

class InvoiceDetailToken : TypeToken<SAInvoiceDetail>() {}
