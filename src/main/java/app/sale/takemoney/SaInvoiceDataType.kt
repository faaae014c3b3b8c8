package app.sale.takemoney

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

/**
 * Gson type token for SAInvoiceData
 */
class SaInvoiceDataType : TypeToken<SAInvoiceData>()
