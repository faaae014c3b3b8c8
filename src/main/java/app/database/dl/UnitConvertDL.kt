/*
 * Reads unit conversion rows for an inventory item and unit, and derives a single conversion rate
 * from them.
 */
package app.database.dl

import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert

class UnitConvertDL private constructor() : BaseDL() {
    fun findUnitConverts(inventoryItemID: String?, unitID: String?): List<UnitConvert> {
        return getBaseDao()
            .query(
                "dbo.Proc_GetUnitConvertByInventoryItemID",
                arrayListOf(inventoryItemID ?: "", unitID ?: ""),
                UnitConvert::class.java
            )
    }

    fun getConvertRate(inventoryItemID: String?, unitID: String?): Double {
        // The first row's convertRate, or null when no row matches, is passed to firstNonNull
        // together with the default 1.0. Any rows after the first are ignored.
        return NumberFormatter.firstNonNull<Double>(
            (getBaseDao()
                .query(
                    "dbo.Proc_GetUnitConvertByInventoryItemIDAndUnitID",
                    arrayListOf(inventoryItemID, unitID),
                    UnitConvert::class.java
                )
                .firstOrNull())?.convertRate, 1.0
        )
    }

    companion object {
        private var instance: UnitConvertDL? = null
        fun getInstance(): UnitConvertDL {
            if (instance == null) {
                instance = UnitConvertDL()
            }
            return instance!!
        }
    }
}
