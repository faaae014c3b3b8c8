package vn.com.cyretro.mshopsalephone.entities.model

/**
 * Defaults are name null, isShow false, and fromTime and toTime both 0 (minutes since midnight).
 */
class ItemAccessTime(var name: String? = null, var isShow: Boolean = false,var fromTime: Int =0, var toTime: Int =0){

}
