package vn.com.cyretro.mshopsalephone.entities.response.lomas

class AddPointToLomasData {
    var CardId: Int? = null
    var CardName: String? = null
    var AvailablePoint: Int? = null
    /**
     * Starts as false rather than null, unlike the other fields, though it can still be set to
     * null.
     */
    var SpecialPolicy: Boolean? = false
    var TranslationPoint: Int? = null
    var TranslationAmount: Double? = null
    var AddPoint: Int? = null
    var AddPointType: Int? = null
    var AddPointBy: Int? = null
    var Rate: Double? = null
}
