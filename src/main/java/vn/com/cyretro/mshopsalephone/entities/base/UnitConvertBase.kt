package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * The only open class among these entities, so it can be subclassed.
 */
open class UnitConvertBase {
    /**
     * Defaults to 0.0, so a quantity multiplied by an unassigned rate comes out as 0.
     */
    var ConvertRate = 0.0
    var CostPrice = 0.0
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var Description: String? = null
    var IsBaseUnit = false
    var IsCostUnit = false
    var IsSaleUnit = false
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    var SalePrice = 0.0
    var SortOrder = 0
    var UnitConvertID: String? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
    var InventoryItemID = ""
    var UnitID = ""
    var ConvertRateOperator = ""
}
