package app.sales.inventory

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

/**
 * Gson TypeToken for SAInvoice
 */
class SAInvoiceTypeToken : TypeToken<SAInvoice?>()
