package vn.com.cyretro.mshopsalephone.entities.model

/**
 * Defaults are Name null, isShow false, and FromTime and ToTime both 0.
 */
class ItemAccessTime(var Name: String? = null, var isShow: Boolean = false,var FromTime: Int =0, var ToTime: Int =0){

}
