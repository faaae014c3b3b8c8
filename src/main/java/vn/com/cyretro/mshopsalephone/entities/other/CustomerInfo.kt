package vn.com.cyretro.mshopsalephone.entities.other

import java.util.Date

/**
 * All fields are optional, so CustomerInfo() gives an all-null instance.
 */
class CustomerInfo(
    var CustomerID: String? = null,
    var CustomerName: String? = null,
    var CustomerCategoryID: String? = null,
    var MemberLevelID: String? = null,
    var Birthday: Date? = null
)
