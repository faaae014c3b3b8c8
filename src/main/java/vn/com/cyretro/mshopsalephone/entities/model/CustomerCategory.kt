package vn.com.cyretro.mshopsalephone.entities.model

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import java.util.Date

class CustomerCategory {
    var CustomerCategoryID: String? = null
    var ParentID: String? = null
    var CustomerCategoryName: String? = null
    var Description: String? = null
    var Inactive: Boolean = false
    var IsLeaf: Boolean = false
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var MISACode: String? = null

    var CustomerCategoryCode : String? = ""
    /**
     * Grade defaults to 1.
     */
    var Grade :Int = 1
    /**
     * Read from SessionCache when each instance is constructed, so it reflects the session branch
     * at that moment.
     */
    var BranchID : String? = SessionCache.getBranchId()
    var LevelCode : String? = ""
}
