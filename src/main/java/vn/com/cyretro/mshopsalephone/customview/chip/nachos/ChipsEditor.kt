package vn.com.cyretro.mshopsalephone.customview.chip.nachos

/**
 * The text field that holds chips, as its chips see it: a chip takes its height from the editor
 * so that it lines up with the editor's text.
 */
interface ChipsEditor {
    /** Height of a chip, in pixels. */
    fun getChipHeight(): Int
}
