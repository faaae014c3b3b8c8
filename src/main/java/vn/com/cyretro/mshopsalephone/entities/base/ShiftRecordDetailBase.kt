/*
 * Holds one line of a quantity per denomination, with audit stamps, as plain mutable properties
 * with no behaviour. It carries a ShiftRecordID property of the same name as the one in
 * ShiftRecordBase.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

public class ShiftRecordDetailBase {
    public var ShiftRecordDetailID: String? = ""
    public var ShiftRecordID: String? = ""
    public var Quantity: Int = 0
    public var DenominationID: Double = 0.0
    public var CreatedDate: Date? = null
    public var CreatedBy: String? = null
    public var ModifiedDate: Date? = null
    public var ModifiedBy: String? = null

    @field:IgnoreColumn
    @field:IEditMode
    public var editMode: Int = 0
}
