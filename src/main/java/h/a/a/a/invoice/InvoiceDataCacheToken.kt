/*
 * Gson TypeToken for SAInvoiceData, constructible only within this module.
 */
package h.a.a.a.invoice

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

class InvoiceDataCacheToken internal constructor() : TypeToken<SAInvoiceData>() {
}
