/*
 * Holds a nullable integer BusinessCode, which Gson matches by field name.
 */
package vn.com.cyretro.mshopsalephone.entities.response

class UpdateOrderStatusFromOCMData(aBusinessCode: Int? = null){
    var BusinessCode = aBusinessCode
}
