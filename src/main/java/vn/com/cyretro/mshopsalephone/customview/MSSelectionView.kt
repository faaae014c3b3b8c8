/*
 * A form field view that inflates view_selection into itself and shows a title, a content text
 * with hint, optional icons, a required marker, a drop-down arrow and a clear button. The
 * constructor inflates the layout before applying XML attributes, because attribute handling looks
 * up children that exist only after inflation. Every child lookup goes through findViewCached,
 * which keeps findViewById results in a map created on first use. The showClear flag links
 * setShowClear and setText: the clear icon's visibility is worked out only inside setText, from
 * the new text and the flag's value at that moment.
 */
package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import vn.com.cyretro.mshopsalephone.R.styleable as StyleableIds
import app.core.ViewIds
import app.resources.AppResourceManager
import java.util.HashMap
import vn.com.cyretro.mshopsalephone.R

open class MSSelectionView : RelativeLayout {
    /**
     * Read only by setText, so changing it leaves the clear icon as it is until the next setText
     * call.
     */
    private var showClear: Boolean = false
    /**
     * Created on the first lookup and maps a view id to its findViewById result. A stored null
     * counts as a miss, so that id is searched again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Only the XML constructor exists, so the view must be created with attributes. Inflation must
     * run first, because applyAttributes looks up the inflated children.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateView(context)
        applyAttributes(attrs)
    }

    // Finds a child view by id and caches it for later lookups
    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findViewCached(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException only
        // where the caller uses the result as that type.
        return view as T?
    }

    // Attribute values are read by their index in the MSSelectionView styleable
    private fun applyAttributes(attrs: AttributeSet) {
        // Clicking frClear goes through setText(""), which also hides ivClear because the new text
        // is empty. The !! makes construction fail if the layout lacks frClear.
        findViewCached<FrameLayout>(ViewIds.frClear)!!.setOnClickListener { setText("") }
        var attributes = context.obtainStyledAttributes(attrs, StyleableIds.MSSelectionView, 0, 0)
        if (attributes.hasValue(StyleableIds.MSSelectionView_msSelectionTitle)) {
            val description = attributes.getString(StyleableIds.MSSelectionView_msSelectionTitle)
            findViewCached<TextView>(ViewIds.tvTitle)?.text = description
        }
        // With no require attribute the default false hides the marker, so it starts hidden unless
        // XML asks for it.
        findViewCached<TextView>(ViewIds.tvRequire)?.isVisible = attributes.getBoolean(StyleableIds.MSSelectionView_msSelectionRequire, false)
        if (attributes.hasValue(StyleableIds.MSSelectionView_msSelectionText)) {
            val text = attributes.getString(StyleableIds.MSSelectionView_msSelectionText)
            findViewCached<TextView>(ViewIds.etContent)?.text = text
        }
        if (attributes.hasValue(StyleableIds.MSSelectionView_msSelectionIcon)) {
            // The drawable fallback applies only when the attribute is present but is not a
            // resource reference. When the attribute is absent, the icon is hidden instead.
            findViewCached<AppCompatImageView>(ViewIds.ivIcon)?.setImageResource(attributes.getResourceId(StyleableIds.MSSelectionView_msSelectionIcon, R.drawable.ic_clear_text_fill_gray))
        } else {
            findViewCached<AppCompatImageView>(ViewIds.ivIcon)?.isGone = true
        }
        if (attributes.hasValue(StyleableIds.MSSelectionView_msSelectionIconTitle)) {
            findViewCached<AppCompatImageView>(ViewIds.ivIconTitle)?.setImageResource(attributes.getResourceId(StyleableIds.MSSelectionView_msSelectionIconTitle, R.drawable.ic_clear_text_fill_gray))
        } else {
            findViewCached<AppCompatImageView>(ViewIds.ivIconTitle)?.isGone = true
        }
        if (attributes.hasValue(StyleableIds.MSSelectionView_msSelectionTextColor)) {
            // The attribute is read as a color resource id and resolved through
            // AppResourceManager, not used as a raw color value.
            val textColor = attributes.getResourceId(StyleableIds.MSSelectionView_msSelectionTextColor, R.color.black)
            findViewCached<TextView>(ViewIds.etContent)?.setTextColor(AppResourceManager.getInstance().getColor(textColor))
        }
        if (attributes.hasValue(StyleableIds.MSSelectionView_msSelectionIconPadding)) {
            // The value is looked up as a dimen resource. A literal dimension has no resource id,
            // so in that case the dimen_defaul size is used for all four sides.
            val paddingIcon = resources.getDimensionPixelOffset(attributes.getResourceId(StyleableIds.MSSelectionView_msSelectionIconPadding, R.dimen.dimen_defaul))
            findViewCached<AppCompatImageView>(ViewIds.ivIcon)?.setPadding(paddingIcon, paddingIcon, paddingIcon, paddingIcon)
        }
        if (attributes.hasValue(StyleableIds.MSSelectionView_msSelectionHint)) {
            val hint = attributes.getString(StyleableIds.MSSelectionView_msSelectionHint)
            findViewCached<TextView>(ViewIds.etContent)?.hint = hint
        }
        if (attributes.hasValue(StyleableIds.MSSelectionView_msSelectionBackground)) {
            setBackgroundResource(attributes.getResourceId(StyleableIds.MSSelectionView_msSelectionBackground, R.drawable.bg_common_transparent))
        }
        if (attributes.hasValue(StyleableIds.MSSelectionView_msSelectionLines)) {
            val lines = attributes.getInt(StyleableIds.MSSelectionView_msSelectionLines, 1)
            // Only values above 1 switch to multi-line; for example, 3 gives maxLines 3 with
            // single-line off. A value of 1 or less leaves the layout's own setting.
            if (lines > 1) {
                findViewCached<TextView>(ViewIds.etContent)!!.maxLines = lines
                findViewCached<TextView>(ViewIds.etContent)!!.isSingleLine = false
            }
        }
        // All attribute reads happen before this call, because the TypedArray must not be used
        // after recycle.
        attributes.recycle()
    }


    private fun inflateView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_selection, this, true)
    }

    /**
     * Clears text and focus and hides the clear icon directly, without going through setText, so
     * showClear and the selected state are left as they are.
     */
    fun reset() {
        findViewCached<TextView>(ViewIds.etContent)?.text = ""
        findViewCached<TextView>(ViewIds.etContent)?.clearFocus()
        findViewCached<AppCompatImageView>(ViewIds.ivClear)!!.isVisible = false
    }

    var description: CharSequence
        set(value) {
            findViewCached<TextView>(ViewIds.tvTitle)?.text = value
        }
        get() {
            // Returns an empty string when tvTitle is not found, so callers never receive null.
            return findViewCached<TextView>(ViewIds.tvTitle)?.text ?: ""
        }

    fun setIconClearClickListener(onclick: View.OnClickListener) {
        findViewCached<AppCompatImageView>(ViewIds.ivClear)?.setOnClickListener(onclick)
    }

    fun setIconClickListener(onclick: View.OnClickListener) {
        findViewCached<FrameLayout>(ViewIds.frIcon)?.setOnClickListener(onclick)
    }

    /**
     * -1 means "no icon" and hides the view. Any other value shows the icon and loads that
     * drawable. The title icon below follows the same rule.
     */
    fun setIconResource(drawableRes: Int) {
        if (drawableRes == -1) {
            findViewCached<AppCompatImageView>(ViewIds.ivIcon)?.isVisible = false
        } else {
            findViewCached<AppCompatImageView>(ViewIds.ivIcon)?.isVisible = true
            findViewCached<AppCompatImageView>(ViewIds.ivIcon)?.setImageResource(drawableRes)
        }
    }

    fun setIconTitleClickListener(onclick: View.OnClickListener) {
        findViewCached<AppCompatImageView>(ViewIds.ivIconTitle)?.setOnClickListener(onclick)
    }

    fun setIconTitleResource(drawableRes: Int) {
        if (drawableRes == -1) {
            findViewCached<AppCompatImageView>(ViewIds.ivIconTitle)?.isVisible = false
        } else {
            findViewCached<AppCompatImageView>(ViewIds.ivIconTitle)?.isVisible = true
            findViewCached<AppCompatImageView>(ViewIds.ivIconTitle)?.setImageResource(drawableRes)
        }
    }

    fun setPaddingIcon(padding: Int) {
        findViewCached<AppCompatImageView>(ViewIds.ivIcon)?.setPadding(padding, padding, padding, padding)
    }

    fun setRequire(value: Boolean) {
        findViewCached<TextView>(ViewIds.tvRequire)?.isVisible = value
    }

    fun setShowClear(showClear: Boolean) {
        this.showClear = showClear
    }

    fun setShowDropDown(value: Boolean) {
        findViewCached<AppCompatImageView>(ViewIds.ivDropDown)?.isVisible = value
    }

    var hint: CharSequence
        set(value) {
            findViewCached<TextView>(ViewIds.etContent)?.hint = value
        }
        get() = findViewCached<TextView>(ViewIds.etContent)?.hint ?: ""


    val text: CharSequence
        get() {
            // Falls back to an empty string when etContent is not found.
            return findViewCached<TextView>(ViewIds.etContent)?.text ?: ""
        }

    fun getTextString(): String {
        return "" + findViewCached<TextView>(ViewIds.etContent)?.text
    }

    fun setText(value: CharSequence) {
        // toString drops any spans, so the content always receives plain text through the String
        // overload.
        setText(value.toString())
    }

    fun setText(text: String) {
        findViewCached<TextView>(ViewIds.etContent)?.isSelected = true
        findViewCached<TextView>(ViewIds.etContent)?.text = text
        // Recomputed on every call: "abc" with showClear true shows the icon, while "" hides it
        // whatever the flag says.
        findViewCached<AppCompatImageView>(ViewIds.ivClear)!!.isVisible = text.isNotEmpty() && showClear
    }

    var maxLines: Int
        get() {
            // Unlike the text getters, this one throws if etContent is missing, because of the !!.
            return findViewCached<TextView>(ViewIds.etContent)!!.maxLines
        }
        set(value) {
            // Follows the same rule as the msSelectionLines attribute: values of 1 or less are
            // ignored, so this setter cannot switch the field back to a single line.
            if (value > 1) {
                findViewCached<TextView>(ViewIds.etContent)!!.maxLines = value
                findViewCached<TextView>(ViewIds.etContent)!!.isSingleLine = false
            }
        }
}
