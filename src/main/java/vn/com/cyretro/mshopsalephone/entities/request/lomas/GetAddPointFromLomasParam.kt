package vn.com.cyretro.mshopsalephone.entities.request.lomas

/**
 * Property names are the JSON keys. Amounts are Double here, not Long.
 */
class GetAddPointFromLomasParam {
    var CustomerId: Int? = null
    var IsAddPoint: Boolean = false
    var PreTaxAmount: Double = 0.0
    var SAAmount: Double = 0.0
    var TotalAmount: Double = 0.0
}
