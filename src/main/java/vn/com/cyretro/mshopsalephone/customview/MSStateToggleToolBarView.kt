/*
 * A toolbar view that inflates view_toolbar_state_toggle, then uses XML attributes to configure
 * its left, right and centre icons, its content field and the state labels of a
 * MultiStateToggleButton. The constructor inflates before reading attributes, because every
 * attribute step looks up inflated children through findViewCached, which keeps results in a
 * lazily created map. Each of the three icons is visible only when its attribute is given, and
 * setLeftIcon and setRightIcon later force their icons visible. Callers then read or change the
 * selected toggle index, attach listeners, and can call adjustLayoutPadding to show the toggle and
 * reset the padding.
 */
package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import vn.com.cyretro.mshopsalephone.R.styleable as StyleableIds
import app.core.ViewIds
import app.resources.AppResourceManager
import app.util.setSafeClickListener as setClickListener
import java.util.HashMap
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.togglebutton.MultiStateToggleButton
import vn.com.cyretro.mshopsalephone.customview.togglebutton.ToggleStateBase

class MSStateToggleToolBarView : ConstraintLayout {

    /**
     * Filled on demand by findViewCached. A null entry is treated as a miss and searched again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateView(context)
        applyAttributes(attrs)
    }

    // Finds a child view by id and caches it for later lookups
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T?
    }

    // Attribute values are read by their index in the MSStateToggleToolBarView styleable
    private fun applyAttributes(attrs: AttributeSet) {
        // Turned on before any attribute is read, so the search field's clear button does not
        // depend on XML.
        findViewCached<MSEditText>(ViewIds.etSearch)?.setUseClearTextButton(true)

        val typeArray = context.obtainStyledAttributes(attrs, StyleableIds.MSStateToggleToolBarView, 0, 0)

        if (typeArray.hasValue(StyleableIds.MSStateToggleToolBarView_msToggleLeftIcon)) {
            // The attribute's presence alone decides visibility. The 0 fallback is used only if
            // the value is not a resource reference.
            findViewCached<AppCompatImageView>(ViewIds.ivLeft)?.setImageResource(typeArray.getResourceId(StyleableIds.MSStateToggleToolBarView_msToggleLeftIcon, 0))
            findViewCached<AppCompatImageView>(ViewIds.ivLeft)?.visibility = View.VISIBLE
        } else {
            findViewCached<AppCompatImageView>(ViewIds.ivLeft)?.visibility = View.GONE
        }

        if (typeArray.hasValue(StyleableIds.MSStateToggleToolBarView_msToggleRightIcon)) {
            findViewCached<AppCompatImageView>(ViewIds.ivRight)?.setImageResource(typeArray.getResourceId(StyleableIds.MSStateToggleToolBarView_msToggleRightIcon, 0))
            findViewCached<AppCompatImageView>(ViewIds.ivRight)?.visibility = View.VISIBLE
        } else {
            findViewCached<AppCompatImageView>(ViewIds.ivRight)?.visibility = View.GONE
        }

        if (typeArray.hasValue(StyleableIds.MSStateToggleToolBarView_msToggleContentBackground)) {
            findViewCached<EditText>(ViewIds.edContent)?.setBackgroundResource(typeArray.getResourceId(StyleableIds.MSStateToggleToolBarView_msToggleContentBackground, R.drawable.bg_common_transparent))
        }

        if (typeArray.hasValue(StyleableIds.MSStateToggleToolBarView_msToggleIcon)) {
            findViewCached<AppCompatImageView>(ViewIds.ivIcon)?.setImageResource(typeArray.getResourceId(StyleableIds.MSStateToggleToolBarView_msToggleIcon, 0))
            findViewCached<AppCompatImageView>(ViewIds.ivIcon)?.visibility = View.VISIBLE
        } else {
            findViewCached<AppCompatImageView>(ViewIds.ivIcon)?.visibility = View.GONE
        }

        if (typeArray.hasValue(StyleableIds.MSStateToggleToolBarView_msToggleTextSize)) {
            // getDimension returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            findViewCached<EditText>(ViewIds.edContent)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, typeArray.getDimension(StyleableIds.MSStateToggleToolBarView_msToggleTextSize, resources.getDimension(R.dimen.font_body)))
        }

        if (typeArray.hasValue(StyleableIds.MSStateToggleToolBarView_msToggleText)) {
            val editTextValue = typeArray.getString(StyleableIds.MSStateToggleToolBarView_msToggleText)
            findViewCached<EditText>(ViewIds.edContent)?.setText(editTextValue)
        }
        if (typeArray.hasValue(StyleableIds.MSStateToggleToolBarView_msToggleHint)) {
            findViewCached<EditText>(ViewIds.edContent)?.hint = typeArray.getString(StyleableIds.MSStateToggleToolBarView_msToggleHint)
        }
        if (typeArray.hasValue(StyleableIds.MSStateToggleToolBarView_msToggleTextColor)) {
            // Read as a raw color int rather than a resource id. The default is black, resolved
            // through AppResourceManager.
            findViewCached<EditText>(ViewIds.edContent)?.setTextColor(typeArray.getInt(StyleableIds.MSStateToggleToolBarView_msToggleTextColor, AppResourceManager.getInstance().getColor(R.color.black)))
        }
        if (typeArray.hasValue(StyleableIds.MSStateToggleToolBarView_msToggleHintTextColor)) {
            findViewCached<EditText>(ViewIds.edContent)?.setHintTextColor(typeArray.getInt(StyleableIds.MSStateToggleToolBarView_msToggleHintTextColor, AppResourceManager.getInstance().getColor(R.color.greyLight200)))
        }
        if (typeArray.hasValue(StyleableIds.MSStateToggleToolBarView_msToggleClearIcon)) {
            findViewCached<AppCompatImageView>(ViewIds.ivClear)?.setImageResource(typeArray.getResourceId(StyleableIds.MSStateToggleToolBarView_msToggleClearIcon, R.drawable.ic_edit_text_clear))
        }

        //cấu hình cho toggle
        val listString = typeArray.getTextArray(StyleableIds.MSStateToggleToolBarView_msToggleStates)

        //khởi tạo toggle state
        if (listString != null) {
            // The labels replace the toggle's elements, and value 0 selects the first one. Without
            // the attribute, the toggle keeps whatever state the layout gives it.
            findViewCached<MultiStateToggleButton>(ViewIds.tbState)?.setElements(listString.toList())
            findViewCached<MultiStateToggleButton>(ViewIds.tbState)?.value = 0
        }

        //recycle array
        typeArray.recycle()
    }


    private fun inflateView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_toolbar_state_toggle, this, true)
    }

    /**
     * Returns the toggle's current index, or -1 when the layout has no tbState.
     */
    fun getValue(): Int {
        if (findViewCached<MultiStateToggleButton>(ViewIds.tbState) != null) {
            return findViewCached<MultiStateToggleButton>(ViewIds.tbState)!!.value
        }
        return -1
    }

    fun setLeftIcon(resourceId: Int) {
        // Makes the icon visible even if it was hidden because the attribute was missing. The !!
        // requires ivLeft to exist.
        findViewCached<AppCompatImageView>(ViewIds.ivLeft)!!.setImageResource(resourceId)
        findViewCached<AppCompatImageView>(ViewIds.ivLeft)!!.visibility = View.VISIBLE
    }

    fun setLeftIconClickListener(listener: View.OnClickListener) {

        // The listener is attached through setSafeClickListener, imported under the alias
        // setClickListener.
        findViewCached<AppCompatImageView>(ViewIds.ivLeft)?.setClickListener(listener)

    }

    fun setOnValueChangedListener(l: ToggleStateBase.OnValueChangedListener) {

        findViewCached<MultiStateToggleButton>(ViewIds.tbState)?.setOnValueChangedListener(l)

    }

    fun setRightIcon(resourceId: Int) {
        findViewCached<AppCompatImageView>(ViewIds.ivRight)!!.setImageResource(resourceId)
        findViewCached<AppCompatImageView>(ViewIds.ivRight)!!.visibility = View.VISIBLE
    }

    fun setRightIconClickListener(listener: View.OnClickListener) {
        findViewCached<AppCompatImageView>(ViewIds.ivRight)?.setClickListener(listener)

    }

    /**
     * The index is passed to the toggle unchanged, with no range check here, and the call is
     * skipped if the toggle is missing.
     */
    fun setValue(value: Int) {
        findViewCached<MultiStateToggleButton>(ViewIds.tbState)?.value = value
    }

    /**
     * Shows the toggle, removes all padding from llSearch and gives layoutRoot only a bottom
     * padding of toolbar_sale_search_margin. llSearch must exist, while the other two are skipped
     * when missing.
     */
    fun adjustLayoutPadding() {
        findViewCached<MultiStateToggleButton>(ViewIds.tbState)?.visibility = View.VISIBLE
        findViewCached<LinearLayout>(ViewIds.llSearch)!!.setPadding(0, 0, 0, 0)
        val margin = context.resources.getDimensionPixelOffset(R.dimen.toolbar_sale_search_margin)
        findViewCached<ConstraintLayout>(ViewIds.layoutRoot)?.setPadding(0, 0, 0, margin)
    }
}
