package vn.com.cyretro.mshopsalephone.customview.chip.nachos.chip

import android.content.Context
import vn.com.cyretro.mshopsalephone.customview.chip.nachos.ChipsEditor

/**
 * Makes the chips of a chip tokenizer.
 */
interface ChipFactory<C : Chip> {

    fun createChip(context: Context, text: CharSequence, data: Any?): C

    /** A fresh chip like [chip], for when the editor's chips are rebuilt. */
    fun recreateChip(context: Context, chip: C): C

    fun attachEditor(chip: C, editor: ChipsEditor)
}
