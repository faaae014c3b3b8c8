package vn.com.cyretro.mshopsalephone.entities.request.lomas

/**
 * Property names serve as JSON keys, and both fields stay null until set.
 */
class GetAmountByPointFromLomasParam {
    var CustomerId: Int? = null
    var UsedPoint: Int? = null
}
