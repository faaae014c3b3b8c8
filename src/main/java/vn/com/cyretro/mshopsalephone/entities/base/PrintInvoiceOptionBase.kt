package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class PrintInvoiceOptionBase {
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var MarginBottom: Int = 0
    var MarginLeft: Int = 0
    var MarginRight: Int = 0
    var MarginTop: Int = 0
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    var PageType: Int = 0
    var PrintOptionID: String? = null
    var Template: Int = 0
    var ValueType: Int = 0

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    /**
     * Both start as empty strings. OptionValue is text, so any non-text setting must be converted
     * to and from a string.
     */
    var OptionID: String? = ""

    var OptionValue: String? = ""
}
