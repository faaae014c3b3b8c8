/*
 * Holds a shop's address record: contact, ward and district codes, bank account and status.
 */
package vn.com.cyretro.mshopsalephone.entities.other

class ShopAddressGHN {
    var _id: Int? = null
    var client_id: String? = null
    var name: String? = null
    var phone: String? = null
    var address: String? = null
    var ward_code: String? = null
    var district_id: Int? = null
    var bank_account_id: String? = null
    var status: Int = 0
}
