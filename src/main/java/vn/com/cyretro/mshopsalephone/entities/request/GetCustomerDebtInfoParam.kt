/*
 * Unannotated, nullable holder for customer ID, reference date and reference ID.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import java.util.Date

class GetCustomerDebtInfoParam {
    var customerID:String? = null
    var refDate:Date? = null
    var refID:String? = null
}
