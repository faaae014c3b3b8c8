package vn.com.cyretro.mshopsalephone.entities.request.lomas

/**
 * The property name Keyword is used verbatim as the JSON key.
 */
class GetMembershipInfoFromLomasParam {
    var Keyword: String? = null
}
