package vn.com.cyretro.ismaclibrary

/**
 * The query of a request to the notification server (ISMAC.builderUri): who the app, the user
 * and the device are. Fields left null are sent empty.
 */
class RequestEntity {
    var RequestID: String? = null
    var ApplicationID: String? = null
    var OrganizationCode: String? = null
    var UserName: String? = null
    var ApplicationVersion: String? = null
    var UUID: String? = null
    var UserAge: Int = 0
    var UserGender: Int = 0
    var UserLanguage: String? = null
    var UserCountry: String? = null
    var UserProvince: String? = null
    var DeviceBrandName: String? = null
    var DeviceModel: String? = null
    var OSName: String? = null
    var OSVersion: String? = null
    var DeviceScreenResolution: String? = null
    var DeviceScreenColor: String? = null
    var NetworkPovicer: String? = null
    var DeviceInputType: String? = null
    var WPPushNotificationUri: String? = null
    var ViewName: String? = null

    /** The device's push registration id. */
    var GCMDeviceID: String? = null
    var IP: String? = null
}
