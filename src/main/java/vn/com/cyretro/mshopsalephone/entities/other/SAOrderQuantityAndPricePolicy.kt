/*
 * Pairs an order quantity with an optional price policy name.
 */
package vn.com.cyretro.mshopsalephone.entities.other

class SAOrderQuantityAndPricePolicy(
    val quantity: Int,
    val pricePolicyName: String?
)
