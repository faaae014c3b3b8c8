package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

/** Token dùng để parse SAInvoiceData */
class SAInvoiceDataTypeToken : TypeToken<SAInvoiceData>()
