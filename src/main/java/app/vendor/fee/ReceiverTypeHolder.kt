/*
 * Holds a mutable receiver customer type, which starts as ORGANIZATION.
 */
package app.vendor.fee

import vn.com.cyretro.mshopsalephone.enums.CustomerType2

class ReceiverTypeHolder {
    var type: CustomerType2 = CustomerType2.ORGANIZATION
}
