/*
 * Product kinds with codes 1–3; ProductScope gives MODEL and CATEGORY the opposite codes.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class ProductKind(val value: Int) {
    ITEM(1),
    MODEL(2),
    CATEGORY(3);

    companion object {

    }


}
