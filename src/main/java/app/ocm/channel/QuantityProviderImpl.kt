package app.ocm.channel

import app.database.dl.OrderDal

class QuantityProviderImpl : QuantityProvider {
    override fun getTotalQuantity(key: String?): Int {
        val orderAmount = OrderDal.getProcessableOcmOrderCount(key)
        // A missing row or a null total both give 0, so callers never see null.
        return orderAmount?.totalQuantity?.toInt() ?: 0
    }
}
