/*
 * Holds one print invoice option record: page margins, page type, template, value type, and an
 * option ID with its value. Each mapped property uses the same name in @ColumnMapping and in
 * Gson's @SerializedName, so the same instance can be filled from a row or from JSON.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class PrintInvoiceOptionBase {
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    /**
     * The four margins are non-null Ints starting at 0. An option with no margin data gives zero
     * on every side.
     */
    @ColumnMapping(columnName = "MarginBottom")
    @SerializedName("MarginBottom")
    var marginBottom: Int = 0
    @ColumnMapping(columnName = "MarginLeft")
    @SerializedName("MarginLeft")
    var marginLeft: Int = 0
    @ColumnMapping(columnName = "MarginRight")
    @SerializedName("MarginRight")
    var marginRight: Int = 0
    @ColumnMapping(columnName = "MarginTop")
    @SerializedName("MarginTop")
    var marginTop: Int = 0
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    /**
     * pageType, template and valueType are non-null Ints starting at 0, so an unset value cannot
     * be told apart from 0.
     */
    @ColumnMapping(columnName = "PageType")
    @SerializedName("PageType")
    var pageType: Int = 0
    @ColumnMapping(columnName = "PrintOptionID")
    @SerializedName("PrintOptionID")
    var printOptionID: String? = null
    @ColumnMapping(columnName = "Template")
    @SerializedName("Template")
    var template: Int = 0
    @ColumnMapping(columnName = "ValueType")
    @SerializedName("ValueType")
    var valueType: Int = 0

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    /**
     * optionID and optionValue start as "" while printOptionID starts as null, so the option pair
     * is never null unless it is set to null.
     */
    @ColumnMapping(columnName = "OptionID")
    @SerializedName("OptionID")
    var optionID: String? = ""

    @ColumnMapping(columnName = "OptionValue")
    @SerializedName("OptionValue")
    var optionValue: String? = ""
}
