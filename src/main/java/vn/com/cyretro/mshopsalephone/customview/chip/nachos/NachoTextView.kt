package vn.com.cyretro.mshopsalephone.customview.chip.nachos

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.Spanned
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.MultiAutoCompleteTextView
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import vn.com.cyretro.mshopsalephone.customview.chip.nachos.chip.Chip
import vn.com.cyretro.mshopsalephone.customview.chip.nachos.chip.ChipFactory
import vn.com.cyretro.mshopsalephone.customview.chip.nachos.tokenizer.ChipTokenizer
import vn.com.cyretro.mshopsalephone.customview.chip.nachos.tokenizer.ChipTokenizerImpl

/**
 * A text field holding chips: [setText] with a list shows one chip per text, a suggestion picked
 * from the drop-down becomes a chip, and taps on a chip, on its close mark or beside the chips
 * go to the listeners set here.
 */
class NachoTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.autoCompleteTextViewStyle
) : AppCompatMultiAutoCompleteTextView(context, attrs, defStyleAttr), ChipsEditor {

    fun interface OnChipClickListener {
        fun onChipClick(chip: Chip?, event: MotionEvent?)
    }

    private val chipTokenizer: ChipTokenizer =
        ChipTokenizerImpl(context, DefaultChipFactory, Chip::class.java)

    private var onChipClickListener: OnChipClickListener? = null

    private var onIconCloseClickListener: OnChipClickListener? = null

    private var onClickOutsideListener: OnClickListener? = null

    init {
        setTokenizer(SuggestionTokenizer(chipTokenizer))
    }

    fun setOnChipClickListener(listener: OnChipClickListener?) {
        onChipClickListener = listener
    }

    fun setOnIconCloseClickListener(listener: OnChipClickListener?) {
        onIconCloseClickListener = listener
    }

    /** Called for a tap that hits no chip. */
    fun setOnClickOutsideListener(listener: OnClickListener?) {
        onClickOutsideListener = listener
    }

    /** Replaces the content with one chip per text; null clears it. */
    fun setText(chipTexts: List<String>?) {
        val editable = editableText ?: return
        editable.clear()
        chipTexts?.forEach { editable.append(chipTokenizer.createChipText(it, null)) }
    }

    /** The chips in the order they appear. */
    fun getAllChips(): List<Chip> {
        val content = editableText ?: return emptyList()
        return chipTokenizer.getChips(0, content.length, content)
            .sortedBy { content.getSpanStart(it) }
    }

    /** Takes [chip] and its markup out of the text. */
    fun removeChip(chip: Chip) {
        editableText?.let { chipTokenizer.deleteChip(chip, it) }
    }

    override fun getChipHeight(): Int = lineHeight

    /** A picked suggestion replaces the text typed since the last chip with a chip. */
    override fun replaceText(text: CharSequence?) {
        val editable: Editable = editableText ?: return
        val end = selectionEnd
        val start = chipTokenizer.findTokenStart(editable, end)
        clearComposingText()
        editable.replace(start, end, chipTokenizer.createChipText(text ?: "", null))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val content = editableText
            val offset = getOffsetForPosition(event.x, event.y)
            val chip = if (content != null && offset >= 0) chipAt(content, offset) else null
            if (chip != null) {
                val x = event.x - totalPaddingLeft + scrollX
                if (chip.isOnCloseIcon(x)) {
                    onIconCloseClickListener?.onChipClick(chip, event)
                } else {
                    onChipClickListener?.onChipClick(chip, event)
                }
                return true
            }
            onClickOutsideListener?.onClick(this)
        }
        return super.onTouchEvent(event)
    }

    private fun chipAt(content: Spanned, offset: Int): Chip? =
        chipTokenizer.getChips(0, content.length, content).firstOrNull {
            offset >= content.getSpanStart(it) && offset <= content.getSpanEnd(it)
        }

    /** Makes plain chips and tells each which editor holds it. */
    private object DefaultChipFactory : ChipFactory<Chip> {
        override fun createChip(context: Context, text: CharSequence, data: Any?): Chip = Chip(text, data)

        override fun recreateChip(context: Context, chip: Chip): Chip = Chip(chip.text, chip.data)

        override fun attachEditor(chip: Chip, editor: ChipsEditor) {
            chip.editor = editor
        }
    }

    /**
     * Lets the drop-down filter on the text typed after the last chip.
     */
    private class SuggestionTokenizer(private val tokenizer: ChipTokenizer) : MultiAutoCompleteTextView.Tokenizer {
        override fun findTokenStart(text: CharSequence, cursor: Int): Int = tokenizer.findTokenStart(text, cursor)

        override fun findTokenEnd(text: CharSequence, cursor: Int): Int = tokenizer.findTokenEnd(text, cursor)

        override fun terminateToken(text: CharSequence): CharSequence = text
    }
}
