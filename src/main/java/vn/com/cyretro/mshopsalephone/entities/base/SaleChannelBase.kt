package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Both flags default to false, so a new channel is active and not a system channel.
 */
class SaleChannelBase {

    //region Properties
    var SaleChannelID: String? = null
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var SaleChannelName: String? = null
    var OCMChannelID: String? = null
    var IsSystem: Boolean = false
    var Inactive: Boolean = false
    /**
     * New channels all share order 0 until one is set.
     */
    var SortOrder: Int = 0
    //endregion

    //region Non-Businesses, NonDatabase
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    //endregion
}
