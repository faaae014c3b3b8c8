/*
 * Gson TypeToken subclass whose type argument records SAInvoiceData for reflective parsing.
 */
package app.invoice.save

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

private class InvoiceDataTypeToken : TypeToken<SAInvoiceData>()
