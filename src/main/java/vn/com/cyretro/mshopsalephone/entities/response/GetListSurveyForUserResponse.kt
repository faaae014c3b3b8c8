package vn.com.cyretro.mshopsalephone.entities.response

/**
 * This response carries only Data and Success, with no Code or Total.
 */
class GetListSurveyForUserResponse {
    var Data: GetListSurveyForUserData? = null
    var Success: Boolean = false
}
