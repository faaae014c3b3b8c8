package vn.com.cyretro.mshopsalephone.entities

/**
 * Both attributes are optional and default to null.
 */
class AttributeObject {
    var Color: String? = null

    var Size: String? = null
}
