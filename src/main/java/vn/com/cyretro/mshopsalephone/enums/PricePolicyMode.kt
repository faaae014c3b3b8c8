package vn.com.cyretro.mshopsalephone.enums

/**
 * Why a price policy is checked against the invoice: a new customer was chosen, or a price
 * policy was picked.
 */
enum class PricePolicyMode {
    UPDATE_CUSTOMER,
    UPDATE_PRICE_POLICY
}
