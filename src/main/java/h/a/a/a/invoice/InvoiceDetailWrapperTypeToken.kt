/*
 * Gson TypeToken carrying SAInvoiceDetailWrapper; the internal constructor limits creation to this
 * module.
 */
package h.a.a.a.invoice

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

class InvoiceDetailWrapperTypeToken internal constructor() :
    TypeToken<SAInvoiceDetailWrapper>() {
}
