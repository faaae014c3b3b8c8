package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

/** Token dùng để parse SAInvoiceDetailWrapper */
class InvoiceDetailWrapperItemTypeToken : TypeToken<SAInvoiceDetailWrapper>()
