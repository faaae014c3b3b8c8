package vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities

/**
 * Edit state of an entity row, read from its [IEditMode] field. The values are those the models
 * store there (`enums.EditMode`: ADD = 1, EDIT = 2, DELETE = 3; 0 = untouched), so that
 * `ProcedureExecutor.save` runs the matching Proc_Insert/Proc_Update/Proc_Delete procedure.
 */
enum class EnumEditMode(val value: Int) {
    NONE(0),
    INSERT(1),
    UPDATE(2),
    DELETE(3);

    companion object {
        /**
         * The mode with this value, or null for any other value.
         */
        @JvmStatic
        fun getEditMode(value: Int): EnumEditMode? {
            return values().firstOrNull { it.value == value }
        }
    }
}
