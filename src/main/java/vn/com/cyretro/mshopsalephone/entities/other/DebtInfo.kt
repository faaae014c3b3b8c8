/*
 * Groups store, creator and customer names and addresses, a date kept as text, a total amount with
 * a separate text form, a reason and detail lines. There are no mapping annotations, and every
 * field starts null.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import java.util.ArrayList

class DebtInfo {
    var storeName: String? = null
    var storeAddress: String? = null
    var creatorName: String? = null
    var customerName: String? = null
    var customerAddress: String? = null
    var date: String? = null
    var totalAmount: Double? = null
    var reason: String? = null
    var details: ArrayList<String>? = null
    var totalAmountWriting: String? = null
}
