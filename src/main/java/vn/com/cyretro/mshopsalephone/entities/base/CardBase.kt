/*
 * Holds one card record as plain mutable properties. Each annotated field uses the same string for
 * its ColumnMapping column and its Gson SerializedName key. The only behaviour is the image
 * lookup, defined as an extension in CardBaseKt.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class CardBase {
    @ColumnMapping(columnName = "IsSystem")
    @SerializedName("IsSystem")
    var isSystem: Boolean = false
    @ColumnMapping(columnName = "Icon")
    @SerializedName("Icon")
    var icon: Int = 0
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int = 0
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    /**
     * Only editMode carries IgnoreColumn and IEditMode instead of a column or JSON name, so Gson
     * writes it under its Kotlin property name.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    @ColumnMapping(columnName = "CardID")
    @SerializedName("CardID")
    var cardID: String? = ""
    @ColumnMapping(columnName = "CardName")
    @SerializedName("CardName")
    var cardName: String? = ""
    /**
     * A new card starts with type 1, not 0, and the no-argument constructor keeps that value when
     * JSON leaves out CardType.
     */
    @ColumnMapping(columnName = "CardType")
    @SerializedName("CardType")
    var cardType: Int = 1
}
