package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SaleChannel {
    var SaleChannelID: String? = null
    var SaleChannelName: String? = null
    var OCMChannelID: String? = null
    /**
     * IsSystem and Inactive default to false, and SortOrder defaults to 0.
     */
    var IsSystem: Boolean = false
    var Inactive: Boolean = false
    var SortOrder: Int = 0
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
