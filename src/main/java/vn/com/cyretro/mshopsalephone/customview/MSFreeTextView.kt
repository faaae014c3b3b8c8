/*
 * Builds a labelled text input from an inflated layout: a title TextView, an EditText for the
 * content, a required-marker TextView and an icon ImageView. Construction inflates the layout
 * first and then copies the view's XML attributes onto those children. Callers then read and
 * change the field through getters and setters. Each of these looks the child up again by id
 * instead of caching it. Most of them use safe calls and fall back to fixed values when a child is
 * missing, but setText(String) and getTextString dereference it directly.
 */
package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import vn.com.cyretro.mshopsalephone.R.styleable as StyleableIds
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R

class MSFreeTextView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        // This must run before applyAttributes. The attribute code finds the children by id and
        // dereferences them without null checks, so reading attributes before inflation would
        // throw.
        inflateLayout(context)
        applyAttributes(attrs)
    }

    /**
     * add [TextWatcher] to [EditText]
     * @param watcher : TextWatcher
     */
    fun addTextWatcher(watcher: TextWatcher) {
        findViewById<EditText>(ViewIds.etContent)?.addTextChangedListener(watcher)
    }

    /**
     * [applyAttributes] : lấy giá trị attributes
     *
     */
    fun applyAttributes(attrs: AttributeSet) {
        // Each block below is skipped when its attribute is absent, which leaves the layout's own
        // value in place.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.MSFreeTextView, 0, 0)

        if (typedArray.hasValue(StyleableIds.MSFreeTextView_msFreeTitle)) {
            val value = typedArray.getString(StyleableIds.MSFreeTextView_msFreeTitle)
            val tvTitle = findViewById<TextView>(ViewIds.tvTitle)
            tvTitle.text = value
        }

        if (typedArray.hasValue(StyleableIds.MSFreeTextView_msFreeText)) {
            val value = typedArray.getString(StyleableIds.MSFreeTextView_msFreeText)
            val etContent = findViewById<EditText>(ViewIds.etContent)
            etContent.setText(value)
        }

        if (typedArray.hasValue(StyleableIds.MSFreeTextView_msFreeHint)) {
            val value = typedArray.getString(StyleableIds.MSFreeTextView_msFreeHint)
            val etContent = findViewById<EditText>(ViewIds.etContent)
            etContent.hint = value
        }

        // A value of -1 adds no limit. Any other value appends a LengthFilter to the existing
        // filters, so earlier filters keep working. For example, 20 caps the content at 20
        // characters.
        if (typedArray.hasValue(StyleableIds.MSFreeTextView_msFreeMaxLength)) { // lấy max text
            val value = typedArray.getInt(StyleableIds.MSFreeTextView_msFreeMaxLength, -1)
            if (value != -1) {
                findViewById<EditText>(ViewIds.etContent)
                    .filters = findViewById<EditText>(ViewIds.etContent)
                    .filters + InputFilter.LengthFilter(value)
            }
        }

        if (typedArray.hasValue(StyleableIds.MSFreeTextView_msFreeImeOptions)) { // lấy ImeOptions
            val etContent = findViewById<EditText>(ViewIds.etContent)
            etContent.imeOptions = typedArray.getInt(StyleableIds.MSFreeTextView_msFreeImeOptions, EditorInfo.IME_ACTION_NONE)
        }

        if (typedArray.hasValue(StyleableIds.MSFreeTextView_msFreeInputType)) { // lấy Input type
            val etContent = findViewById<EditText>(ViewIds.etContent)
            etContent.inputType = typedArray.getInt(StyleableIds.MSFreeTextView_msFreeInputType, InputType.TYPE_CLASS_TEXT)
        }

        if (typedArray.hasValue(StyleableIds.MSFreeTextView_msFreeRequire)) { // lấy requiment
            // When the attribute is present, true shows the required marker and false removes it
            // from layout. When it is absent, the marker keeps its layout visibility.
            val require = typedArray.getBoolean(StyleableIds.MSFreeTextView_msFreeRequire, true)
            if (require) {
                findViewById<TextView>(ViewIds.tvRequire).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(ViewIds.tvRequire).visibility = View.GONE
            }
        }

        // Unlike the other attributes, the icon is hidden both when the attribute is absent and
        // when it resolves to -1. It shows only for a real drawable reference.
        if (typedArray.hasValue(StyleableIds.MSFreeTextView_msFreeIcon)) { // lấy icon
            val icon = typedArray.getResourceId(StyleableIds.MSFreeTextView_msFreeIcon, -1)
            if (icon != -1) {
                findViewById<ImageView>(ViewIds.imgIcon).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.imgIcon).setImageResource(icon)
            } else {
                findViewById<ImageView>(ViewIds.imgIcon).visibility = View.GONE
            }
        } else {
            findViewById<ImageView>(ViewIds.imgIcon).visibility = View.GONE
        }
        // Recycled last because the TypedArray must not be read after recycle.
        typedArray.recycle()
    }

    /**
     * [inflateLayout] : inflate layout cho view
     *
     */
    fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_free_text, this, true)
    }

    fun getDescription(): CharSequence = findViewById<TextView?>(ViewIds.tvTitle)?.text ?: ""

    fun getHint(): CharSequence = findViewById<EditText?>(ViewIds.etContent)?.hint ?: ""

    /**
     * These fallbacks apply only when etContent can't be found. This one is IME_ACTION_NEXT, not
     * the IME_ACTION_NONE default used when reading attributes.
     */
    fun getImeOptions(): Int = findViewById<EditText?>(ViewIds.etContent)?.imeOptions ?: EditorInfo.IME_ACTION_NEXT

    fun getInputType(): Int = findViewById<EditText?>(ViewIds.etContent)?.inputType ?: InputType.TYPE_CLASS_TEXT

    fun getMaxLines(): Int = findViewById<EditText?>(ViewIds.etContent)?.maxLines ?: 1

    fun getText(): String = findViewById<EditText?>(ViewIds.etContent)?.text?.toString() ?: ""

    fun setDescription(value: CharSequence) {
        findViewById<TextView?>(ViewIds.tvTitle)?.text = value
    }

    fun setHint(value: CharSequence) {
        findViewById<EditText?>(ViewIds.etContent)?.hint = value
    }

    fun setImeOptions(value: Int) {
        findViewById<EditText?>(ViewIds.etContent)?.imeOptions = value
    }

    fun setInputType(value: Int) {
        findViewById<EditText?>(ViewIds.etContent)?.inputType = value
    }

    fun setMaxLines(value: Int) {
        findViewById<EditText?>(ViewIds.etContent)?.maxLines = value
    }

    fun setRequire(value: Boolean) {
        findViewById<TextView?>(ViewIds.tvRequire)?.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the content and puts the cursor after the last character; for example, "abc" leaves
     * the selection at 3. The length is read after setText, so it matches the text actually
     * stored, even if a LengthFilter shortened it.
     */
    fun setText(value: CharSequence) {
        findViewById<EditText?>(ViewIds.etContent)?.setText(value)
        findViewById<EditText?>(ViewIds.etContent)?.setSelection(findViewById<EditText>(ViewIds.etContent).text.length)
    }

    /**
     * Unlike getText, this has no empty-string fallback. If etContent isn't found, the dereference
     * throws.
     */
    fun getTextString(): String {
        return findViewById<EditText>(ViewIds.etContent).text.toString()
    }

    /**
     * Kotlin picks this overload for String arguments and the CharSequence one for other text
     * types. Both move the cursor to the end.
     */
    fun setText(text: String) {
        findViewById<EditText>(ViewIds.etContent).setText(text)
        findViewById<EditText>(ViewIds.etContent).setSelection(findViewById<EditText>(ViewIds.etContent).text.length)
    }
}
