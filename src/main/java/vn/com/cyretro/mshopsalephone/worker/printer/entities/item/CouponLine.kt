package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * The loyalty points block of a receipt: the points before the sale, earned and used by it, and
 * the points left.
 */
class CouponLine(
    val openPoint: Double,
    val earnedPoint: Double,
    val usedPoint: Double,
    val remainPoint: Double
)
