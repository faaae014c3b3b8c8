package vn.com.cyretro.mshopsalephone.entities.other

class GetOrderAmount {
    var TotalAmount: Double = 0.0
    var TotalQuantity: Double = 0.0

    companion object {

        /**
         * Null entries are skipped, and no arguments gives zeros. For example, (10.0, 2) + null +
         * (5.0, 1) gives 15.0 and 3.
         */
        fun sumAll(vararg orderAmount: GetOrderAmount?): GetOrderAmount {
            var totalAmount = 0.0
            var totalQuantity = 0.0
            orderAmount.forEach {
                if (it != null) {
                    totalAmount += it.TotalAmount
                    totalQuantity += it.TotalQuantity
                }
            }

            val result = GetOrderAmount()
            result.TotalAmount = totalAmount
            result.TotalQuantity = totalQuantity
            return result
        }
    }
}
