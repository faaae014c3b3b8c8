package vn.com.cyretro.mshopsalephone.enums

/**
 * Kind of business partner a voucher or vendor row stands for (ObjectType/Type columns); 0 is
 * the customer, as the debt receipts store it.
 */
enum class ObjectType(val value: Int) {
    CUSTOMER(0),
    VENDOR(1),
    PARTNER(2)
}
