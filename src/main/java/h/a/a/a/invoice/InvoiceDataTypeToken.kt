package h.a.a.a.invoice

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

// Gson type token for SAInvoiceData.

class InvoiceDataTypeToken internal constructor() : TypeToken<SAInvoiceData>() {
}
