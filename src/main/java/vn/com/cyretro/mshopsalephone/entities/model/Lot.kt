package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class Lot {
    var LotID : String? = ""
    var LotNo : String? = ""
    var BranchID: String? = null
    var Quantity : Int = 0
    var IsDefault : Boolean = false

    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var Inactive: Boolean = false

    /**
     * IgnoreColumn keeps editMode out of the stored columns; it starts at 0.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

}
