package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Both fields are nullable, so either may be unset after parsing.
 */
class GetListSurveyForUserData {
    var SurveyResult: String? = null
    var UrlPerformSurvey: String? = null
}
