package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class PricePolicyDetailBase {
    /**
     * Prices are non-null and default to 0.0, so an unset price reads the same as a real zero.
     */
    var BuyPriceLastest: Double = 0.0
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var FormulaOperator: Int? = null
    var FormulaPriceType: Int? = null
    var FormulaUnit: Int? = null
    /**
     * FormulaValue is an Int, so it holds whole numbers only.
     */
    var FormulaValue: Int? = null
    var InventoryItemCategoryID: String? = null
    var InventoryItemID: String? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    var NewPrice: Double = 0.0
    var Price: Double = 0.0
    var PricePolicyDetailID: String? = null
    var PricePolicyID: String? = null
    var SortOrder: Int = 0
    var UnitID: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
