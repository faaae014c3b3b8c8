package vn.com.cyretro.mshopsalephone.entities.response

class GetMemberLevelDefaultResponse {
    var Code: Int? = null
    var Data: MemberLevelData? = null
    var Success: Boolean = false

    /**
     * The value sits one level deeper, in Data.Data, as a string.
     */
    class MemberLevelData {
        var Data: String? = null
    }
}
