/*
 * Looks up the coupon attached to an invoice by its reference id through one stored procedure,
 * using a shared instance created on first use.
 */
package app.database.dl

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon

class CouponDL private constructor() : BaseDL() {
    fun findCouponByRefId(refId: String?): SAInvoiceCoupon? {
        // Only the first row is kept; no row gives null.
        return getBaseDao()
            .query(
                "dbo.Proc_SelectSAInvoiceCouponByRefID",
                arrayListOf(refId),
                SAInvoiceCoupon::class.java
            )
            .firstOrNull()
    }

    companion object {
        private var instance: CouponDL? = null
        fun getInstance(): CouponDL {
            if (instance == null) {
                instance = CouponDL()
            }
            return instance!!
        }
    }
}
