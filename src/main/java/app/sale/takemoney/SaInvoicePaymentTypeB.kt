package app.sale.takemoney

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment

/**
 * Gson type token for SAInvoicePayment
 */
class SaInvoicePaymentTypeB : TypeToken<SAInvoicePayment>()
