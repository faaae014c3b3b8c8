package vn.com.cyretro.mshopsalephone.entities.response

class SurveyResult {
    var ErrorType: Int? = null
    var Success = false
    /**
     * Data starts as an empty non-null list, so it can be iterated without checks.
     */
    var Data = listOf<SurveyCustom>()
}
