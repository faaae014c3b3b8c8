package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Code and Environment default to null, not 0 or an empty string.
 */
class EnvironmentResponseModel{
    var Code:Int?=null
    var Environment:String?=null
    var Success:Boolean=false
}
