/*
 * A RelativeLayout that inflates an editable field with an optional leading icon, a clear button
 * and a bottom line. Most setters pass straight through to the inner EditText. The constructor
 * runs in a fixed order: inflate the layout, apply the XML attributes, then attach the listeners,
 * because the later steps look up children created by the first. The clear button is shown only
 * while the field has focus, the clear option is on, and the text is non-empty. That rule is
 * checked again on every text change and every focus change. Tapping the clear button empties the
 * field and then calls the stored removeChangeListener callback.
 */
package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import vn.com.cyretro.mshopsalephone.R.styleable as Styleables
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R

open class MSEditText : RelativeLayout {

    /**
     * Created on first use. Ids that were not found are stored as null and searched again on the
     * next lookup.
     */
    private var viewCache: HashMap<Int,View?>? = null
    /**
     * The default layout returned by getResLayout. Subclasses can override getResLayout to inflate
     * a different layout.
     */
    private val layoutRes = R.layout.view_widget_edit_text
    /**
     * Read at two times: in applyAttributes, where it sets the right padding, and whenever the
     * clear button's visibility is recomputed.
     */
    private var useClearTextButton = true
    /**
     * Kept here instead of being set on the EditText, because initListeners already uses the
     * EditText's single focus listener slot. That listener calls this one after updating the clear
     * button.
     */
    private var focusChangeListener: OnFocusChangeListener? = null
    /**
     * Called after the clear button has emptied the field.
     */
    private var removeChangeListener: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
        // Must run after inflateLayout, since it styles the inflated children.
        applyAttributes(attrs)
        // Runs after applyAttributes, so text set by the msEditText attribute does not trigger the
        // clear-button check.
        initListeners()
    }

    private fun initListeners() {
        (getCachedView(ViewIds.edContent) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            // For example, when the field is focused, the clear option is on and the text is "a",
            // the button is VISIBLE. A text change made in code while the field is unfocused gives
            // GONE.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val visibility = if ((getCachedView(ViewIds.edContent) as EditText).isFocused && isUseClearTextButton() && getText().isNotEmpty()) View.VISIBLE else View.GONE
                (getCachedView(ViewIds.ivClear) as AppCompatImageView).visibility = visibility
            }

            override fun afterTextChanged(text: Editable?) {}

        })

        (getCachedView(ViewIds.edContent) as EditText).setOnFocusChangeListener { v, hasFocus ->
            val visibility = if (hasFocus && isUseClearTextButton() && getText().isNotEmpty()) View.VISIBLE else View.GONE
            (getCachedView(ViewIds.ivClear) as AppCompatImageView).visibility = visibility
            // The caller's listener runs after the clear button is updated, so it sees the new
            // visibility.
            focusChangeListener?.onFocusChange(v, hasFocus)
        }
        (getCachedView(ViewIds.ivClear) as AppCompatImageView).setOnClickListener {
            (getCachedView(ViewIds.edContent) as EditText).requestFocus()
            (getCachedView(ViewIds.edContent) as EditText).setText(null)
            // By this point setText(null) has already fired onTextChanged with empty text, which
            // hid the clear button.
            removeChangeListener?.invoke()
        }
    }

    /**
     * Adds the caller's watcher alongside the internal clear-button watcher. It does not replace
     * it.
     */
    fun addTextWatcher(textWatcher: TextWatcher?) {
        (getCachedView(ViewIds.edContent) as EditText).addTextChangedListener(textWatcher)
    }

    /**
     * Unlike the clear button, this neither requests focus nor calls removeChangeListener.
     */
    fun clearText() {
        (getCachedView(ViewIds.edContent) as EditText).setText("")
    }

    /**
     * The clear-button attribute is read before the icon block, because the right padding depends
     * on it.
     */
    protected fun applyAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, Styleables.MSEditText, 0, 0)

        if (typedArray.hasValue(Styleables.MSEditText_msEditBackground)) {
            (getCachedView(ViewIds.edContent) as EditText).setBackgroundResource(typedArray.getResourceId(Styleables.MSEditText_msEditBackground, R.drawable.bg_common_transparent))
        }
        if (typedArray.hasValue(Styleables.MSEditText_msEditUseClearButton)) {
            useClearTextButton = typedArray.getBoolean(Styleables.MSEditText_msEditUseClearButton, true)
        }
        // With an icon, the left padding is the icon size, so the text starts after the icon. The
        // right padding is the icon size when the clear button is enabled, otherwise
        // margin_normal_small. Without an icon, only the left padding changes, to
        // margin_normal_small.
        if (typedArray.hasValue(Styleables.MSEditText_msEditIcon)) {
            (getCachedView(ViewIds.ivIcon) as AppCompatImageView).setImageResource(typedArray.getResourceId(Styleables.MSEditText_msEditIcon, 0))
            (getCachedView(ViewIds.ivIcon) as AppCompatImageView).visibility = View.VISIBLE

            (getCachedView(ViewIds.edContent) as EditText).setPadding(resources.getDimensionPixelOffset(R.dimen.misa_edit_text_padding_icon_size),
                    0, if (useClearTextButton) resources.getDimensionPixelOffset(R.dimen.misa_edit_text_padding_icon_size) else resources.getDimensionPixelOffset(R.dimen.margin_normal_small), 0)
        } else {
            (getCachedView(ViewIds.ivIcon) as AppCompatImageView).visibility = View.GONE
            (getCachedView(ViewIds.edContent) as EditText).setPadding(resources.getDimensionPixelOffset(R.dimen.margin_normal_small),
                    0, if (useClearTextButton) resources.getDimensionPixelOffset(R.dimen.misa_edit_text_padding_icon_size) else resources.getDimensionPixelOffset(R.dimen.margin_normal_small), 0)
        }
        if (typedArray.hasValue(Styleables.MSEditText_msEditTextSize)) {
            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            val px = typedArray.getDimension(Styleables.MSEditText_msEditTextSize, resources.getDimension(R.dimen.font_body))
            (getCachedView(ViewIds.edContent) as EditText).setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        }
        if (typedArray.hasValue(Styleables.MSEditText_msEditIconTint)) {
            // The tint is read as a resource id and resolved through ContextCompat, so the
            // attribute must reference a color resource.
            val color = typedArray.getResourceId(Styleables.MSEditText_msEditIconTint, R.color.black)
            (getCachedView(ViewIds.ivIcon) as AppCompatImageView).setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
        }
        if (typedArray.hasValue(Styleables.MSEditText_msEditText)) {
            val text = typedArray.getString(Styleables.MSEditText_msEditText)
            (getCachedView(ViewIds.edContent) as EditText).setText(text)
        }
        if (typedArray.hasValue(Styleables.MSEditText_msEditHint)) {
            val hintText = typedArray.getString(Styleables.MSEditText_msEditHint)
            (getCachedView(ViewIds.edContent) as EditText).hint = hintText
        }
        if (typedArray.hasValue(Styleables.MSEditText_msEditTextColor)) {
            // Read as a raw integer color value, unlike the icon tint, which is read as a resource
            // id.
            val textColor = typedArray.getInt(Styleables.MSEditText_msEditTextColor, ContextCompat.getColor(context, R.color.black))
            (getCachedView(ViewIds.edContent) as EditText).setTextColor(textColor)
        }
        if (typedArray.hasValue(Styleables.MSEditText_msEditLineColor)) {
            val lineColor = typedArray.getInt(Styleables.MSEditText_msEditLineColor, ContextCompat.getColor(context, R.color.greyLight200))
            (getCachedView(ViewIds.vBottomLine)as View).setBackgroundColor(lineColor)
        }
        if (typedArray.hasValue(Styleables.MSEditText_msEditHintTextColor)) {
            val hintTextColor = typedArray.getInt(Styleables.MSEditText_msEditHintTextColor, ContextCompat.getColor(context, R.color.greyLight200))
            (getCachedView(ViewIds.edContent) as EditText).setHintTextColor(hintTextColor)
        }
        if (typedArray.hasValue(Styleables.MSEditText_msEditClearIcon)) {
            (getCachedView(ViewIds.ivClear) as AppCompatImageView).setImageResource(typedArray.getResourceId(Styleables.MSEditText_msEditClearIcon, R.drawable.ic_clear_text_fill_gray))
        }
        if (typedArray.hasValue(Styleables.MSEditText_msEditImeOptions)) {
            (getCachedView(ViewIds.edContent) as EditText).imeOptions = typedArray.getInt(Styleables.MSEditText_msEditImeOptions, EditorInfo.IME_ACTION_NONE)
        }
        // CENTER_VERTICAL is always added, so the attribute controls only the horizontal
        // alignment.
        if (typedArray.hasValue(Styleables.MSEditText_msEditGravity)) {
            (getCachedView(ViewIds.edContent) as EditText).gravity = Gravity.CENTER_VERTICAL or typedArray.getInt(Styleables.MSEditText_msEditGravity, Gravity.START)
        }
        if (typedArray.hasValue(Styleables.MSEditText_msEditCursorVisible)) {
            (getCachedView(ViewIds.edContent) as EditText).setCursorVisible(typedArray.getBoolean(Styleables.MSEditText_msEditCursorVisible, true))
        }
        typedArray.recycle()
    }

    /**
     * Attaches the inflated layout directly to this view, so its children become the ones
     * getCachedView finds.
     */
    protected fun inflateLayout(context: Context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(getResLayout(), this, true)
    }

    fun getEditText(): EditText {
        return getCachedView(ViewIds.edContent) as EditText
    }

    fun getFocusChangeListener(): OnFocusChangeListener? {
        return focusChangeListener
    }

    fun getRemoveChangeListener(): (() -> Unit)? {
        return removeChangeListener
    }

    @LayoutRes
    open fun getResLayout(): Int {
        return layoutRes
    }

    fun getText(): String {
        return (getCachedView(ViewIds.edContent) as EditText).text.toString()
    }

    fun requestEditFocus(): Boolean {
        // Returns the result of requestFocus on the inner field.
        return (getCachedView(ViewIds.edContent) as EditText?)?.requestFocus()!!
    }

    /**
     * Also makes the inner field focusable and clickable, so passing false stops it from taking
     * focus as well.
     */
    override fun setClickable(isAllow: Boolean) {
        super.setClickable(isAllow)
        (getCachedView(ViewIds.edContent) as EditText).isFocusable = isAllow
        (getCachedView(ViewIds.edContent) as EditText).isClickable = isAllow
    }

    /**
     * Changes only whether the inner field can take focus. Its clickability is left as it is.
     */
    fun setFocus(focus: Boolean) {
        (getCachedView(ViewIds.edContent) as EditText).isFocusable = focus
    }

    fun setFocusChangeListener(focusChangeListener: OnFocusChangeListener?) {
        this.focusChangeListener = focusChangeListener
    }

    fun setHintText(hintText: String?) {
        (getCachedView(ViewIds.edContent) as EditText).hint = hintText
    }

    /**
     * The no-suggestions flag is always added to the given type.
     */
    fun setInputType(inputType: Int) {
        (getCachedView(ViewIds.edContent) as EditText).inputType = inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    }

    /**
     * Replaces every existing filter on the field with this one length filter.
     */
    fun setMaxLength(maxLength: Int) {
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(maxLength)
        (getCachedView(ViewIds.edContent) as EditText).filters = filterArray
    }

    /**
     * Sets the same listener on this layout and on the inner field, so it fires wherever the tap
     * lands.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        super.setOnClickListener(onClickListener)
        (getCachedView(ViewIds.edContent) as EditText).setOnClickListener(onClickListener)
    }

    fun setRemoveChangeListener(removeChangeListener: (() -> Unit)?) {
        this.removeChangeListener = removeChangeListener
    }

    fun setSelection(position: Int) {
        (getCachedView(ViewIds.edContent) as EditText).setSelection(position)
    }

    /**
     * Moves the cursor to the end. For "abc" the selection becomes 3, and for null it becomes 0.
     */
    fun setText(text: String?) {
        (getCachedView(ViewIds.edContent) as EditText).setText(text)
        (getCachedView(ViewIds.edContent) as EditText).setSelection((getCachedView(ViewIds.edContent) as EditText).text.length)
    }

    fun setTransformationMethod(transformationMethod: TransformationMethod?) {
        (getCachedView(ViewIds.edContent) as EditText).transformationMethod = transformationMethod
    }

    fun setUseClearTextButton(useClearTextButton: Boolean) {
        // Takes effect at the next text or focus change. The padding set in applyAttributes is not
        // recalculated.
        this.useClearTextButton = useClearTextButton
    }

    fun isUseClearTextButton(): Boolean {
        return useClearTextButton
    }

    // Looks up a child view by id, caching the result
    fun getCachedView(viewId: Int): View? {
        // The map is created on first lookup.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![viewId]
        // Only a missing or null entry falls back to findViewById, and the result, even null, is
        // stored.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
