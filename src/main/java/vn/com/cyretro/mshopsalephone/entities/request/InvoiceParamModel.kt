/*
 * Holds the invoice list filters and paging limit/offset. It has no mapping annotations, and both
 * dates default to the moment of creation.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import java.util.Date

/**
 * Input model danh sách hóa đơn
 */
class InvoiceParamModel {

  var isReceiveCOD: Boolean = false
  var refNoOrCustomerName: String? = ""
  var fromDate: Date = Date()
  var toDate: Date = Date()
  var paymentStatus: Int? = 0
  var cashierId: String? = ""
  var limit: Int? = 0
  var offset: Int? = 0
}
