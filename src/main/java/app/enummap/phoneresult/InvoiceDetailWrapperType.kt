/*
 * Captures SAInvoiceDetailWrapper as a Gson TypeToken for typed JSON deserialization.
 */
package app.enummap.phoneresult

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

internal class InvoiceDetailWrapperType : TypeToken<SAInvoiceDetailWrapper>()
