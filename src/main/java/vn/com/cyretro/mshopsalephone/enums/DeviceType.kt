package vn.com.cyretro.mshopsalephone.enums

/**
 * Kind of device a request comes from, sent as DeviceType in account, survey and points requests.
 */
enum class DeviceType(val value: Int) {
    ANDROID_PHONE(2)
}
