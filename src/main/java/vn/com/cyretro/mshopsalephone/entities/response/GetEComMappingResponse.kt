package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping

class GetEComMappingResponse {
    /**
     * Data is one mapping object and may be null.
     */
    var Data : EcomMapping? = null
    var Success : Boolean = false
    var Code : Int? = null
}
