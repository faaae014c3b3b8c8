/*
 * A Gson TypeToken subclass that captures the SAInvoiceData type wherever Gson needs a Type.
 */
package vn.com.cyretro.mshopsalephone.business

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

class SAInvoiceDataTypeToken: TypeToken<SAInvoiceData>() {
}
