package vn.com.cyretro.mshopsalephone.entities.request.lomas

/**
 * Same shape as GetAmountByPointFromLomasParam, and property names are the JSON keys.
 */
class ValidatePointFromLomasParam {
    var CustomerId: Int? = null
    var UsedPoint: Int? = null
}
