/*
 * Pairs one SAOrder with its SAOrderDetail lines. As a data class it gets equality and copy, and
 * the list starts empty rather than null.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail

data class Data(
    @field:ColumnMapping(columnName = "SAOrder") @field:SerializedName("SAOrder") var saOrder: SAOrder? = null,
    @field:ColumnMapping(columnName = "SAOrderDetail") @field:SerializedName("SAOrderDetail") var saOrderDetail: List<SAOrderDetail>? = listOf()
)
