package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class CardBase {
    var IsSystem: Boolean = false
    /**
     * Holds a PaymentMethod value. getImageId maps it to a logo, and any other value gives 0.
     */
    var Icon: Int = 0
    var SortOrder: Int = 0
    var Inactive: Boolean = false
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var Description: String? = null
    /**
     * editMode defaults to 0 and, unlike the other fields here, carries the IgnoreColumn and
     * IEditMode annotations.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    var CardID: String? = ""
    var CardName: String? = ""
    var CardType: Int = 1
}
