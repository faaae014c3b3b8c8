/*
 * Groups a membership id with total and pay amounts held as Long values.
 */
package vn.com.cyretro.mshopsalephone.entities.request.fiveShop

class Get5ShopAddPointParam(
    var membershipId: Int,
    var totalAmount: Long,
    var payAmount: Long
)
