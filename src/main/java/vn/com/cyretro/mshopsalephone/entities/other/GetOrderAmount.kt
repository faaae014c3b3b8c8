/*
 * Holds a total amount and a total quantity, bound to the TotalAmount and TotalQuantity keys.
 * sumAll folds several such totals into a new object.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetOrderAmount {
    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount: Double = 0.0
    @ColumnMapping(columnName = "TotalQuantity")
    @SerializedName("TotalQuantity")
    var totalQuantity: Double = 0.0

    companion object {

        /**
         * Null arguments are skipped, and no arguments gives 0.0 and 0.0. For example, (100, 2),
         * null and (50.5, 1) give 150.5 and 3.0, and the inputs stay unchanged.
         */
        fun sumAll(vararg orderAmount: GetOrderAmount?): GetOrderAmount {
            var totalAmount = 0.0
            var totalQuantity = 0.0
            orderAmount.forEach {
                if (it != null) {
                    totalAmount += it.totalAmount
                    totalQuantity += it.totalQuantity
                }
            }

            val result = GetOrderAmount()
            result.totalAmount = totalAmount
            result.totalQuantity = totalQuantity
            return result
        }
    }
}
