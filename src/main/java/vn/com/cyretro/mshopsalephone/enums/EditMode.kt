/*
 * Pairs edit modes with integer codes and turns a code back into its mode.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class EditMode(val value: Int) {
    SINGLE(-100),
    ADD(1),
    EDIT(2),
    DELETE(3),
    DUPLICATE(4);

    companion object {
        @JvmStatic
        fun getEEditMode(value: Int): EditMode {
            return when (value) {
                SINGLE.value -> SINGLE
                ADD.value -> ADD
                EDIT.value -> EDIT
                DELETE.value -> DELETE
                DUPLICATE.value -> DUPLICATE
                else -> SINGLE
            }
        }
    }
}
