package vn.com.cyretro.mshopsalephone.entities.request

import vn.com.cyretro.mshopsalephone.enums.DeviceType as DeviceTypeEnum

class GetListSurveyForUserParam {
    var ApplicationCode: String? = null
    var ApplicationURL: String? = null
    var UserId: String? = null
    var UserName: String? = null
    /**
     * This is stored as the enum's Int value, not the enum, and defaults to ANDROID_PHONE.
     */
    var DeviceType: Int = DeviceTypeEnum.ANDROID_PHONE.value
}
