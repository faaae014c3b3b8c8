/*
 * Builds a toolbar by inflating R.layout.toolbar into this LinearLayout and then setting up the
 * inflated children from XML attributes. The children set up this way are the left, right and
 * second-right icons, the title, a mode that shows either the title or the search row, and the
 * content EditText's background, text size, text, hint and colors. All state lives in those child
 * views, which every method reaches through findViewById. That is why inflation must come before
 * any other call. After construction, callers switch between title and search, replace icons and
 * attach click listeners, but title padding is recalculated only when updateTitlePadding is
 * called.
 */
package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import vn.com.cyretro.mshopsalephone.R.styleable as AppStyleables
import app.core.ViewIds
import app.resources.AppResourceManager
import app.util.setSafeClickListener
import vn.com.cyretro.mshopsalephone.R

/**
 * MSToolBarView
 */
class MSToolBarView constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * on init
     */
    init {
        // Inflation must run first: applyAttributes looks up every child by id, and without the
        // inflated layout those lookups return null and the calls on them fail.
        inflateLayout(context)
        applyAttributes(attrs)
    }

    /**
     * apply attributes
     */
    private fun applyAttributes(attrs: AttributeSet) {
        // A TextView needs its selected state to scroll as a marquee when its ellipsize is
        // marquee, so the title is marked selected up front.
        findViewById<TextView>(ViewIds.tvTitle).isSelected = true
        findViewById<MSEditText>(ViewIds.etSearch).setUseClearTextButton(true)
        // No default style attribute or resource is passed (0, 0), so only values from the tag,
        // its style or the theme apply. The TypedArray is released by recycle() at the end of this
        // method.
        val styledAttrs = context.obtainStyledAttributes(attrs, AppStyleables.MSToolBarView, 0, 0)

        /// left icon
        if (styledAttrs.hasValue(AppStyleables.MSToolBarView_msToolbarLeftIcon)) {
            // A missing left icon becomes INVISIBLE and keeps its space, while the two right icons
            // become GONE. updateTitlePadding tells these states apart.
            findViewById<AppCompatImageView>(ViewIds.ivLeft).setImageResource(styledAttrs.getResourceId(AppStyleables.MSToolBarView_msToolbarLeftIcon, 0))
            findViewById<AppCompatImageView>(ViewIds.ivLeft).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatImageView>(ViewIds.ivLeft).visibility = View.INVISIBLE
        }

        /// right icon
        if (styledAttrs.hasValue(AppStyleables.MSToolBarView_msToolbarRightIcon)) {
            findViewById<AppCompatImageView>(ViewIds.ivRight).setImageResource(styledAttrs.getResourceId(AppStyleables.MSToolBarView_msToolbarRightIcon, 0))
            findViewById<AppCompatImageView>(ViewIds.ivRight).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatImageView>(ViewIds.ivRight).visibility = View.GONE
        }
        /// right second icon
        if (styledAttrs.hasValue(AppStyleables.MSToolBarView_msToolbarRightSecondIcon)) {
            findViewById<AppCompatImageView>(ViewIds.ivRightSecond).setImageResource(styledAttrs.getResourceId(AppStyleables.MSToolBarView_msToolbarRightSecondIcon, 0))
            findViewById<AppCompatImageView>(ViewIds.ivRightSecond).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatImageView>(ViewIds.ivRightSecond).visibility = View.GONE
        }
        // Runs only after all three icon visibilities are set, because it reads them to choose the
        // title padding.
        updateTitlePadding()

        /// set title
        if (styledAttrs.hasValue(AppStyleables.MSToolBarView_msToolbarTitle)) {
            // Without this attribute the title keeps whatever text the layout gives it.
            findViewById<TextView>(ViewIds.tvTitle).text = styledAttrs.getText(AppStyleables.MSToolBarView_msToolbarTitle)
        }
        /// toolbar mode
        if (styledAttrs.hasValue(AppStyleables.MSToolBarView_msToolbarMode)) {
            // Mode 1 (Search) shows the search row and removes the title, and any other value does
            // the opposite. When the attribute is absent, neither view is touched.
            if (styledAttrs.getInt(AppStyleables.MSToolBarView_msToolbarMode, ToolBarMode.Normal.type) == ToolBarMode.Search.type) {
                findViewById<LinearLayout>(ViewIds.llSearch).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tvTitle).visibility = View.GONE
            } else {
                findViewById<TextView>(ViewIds.tvTitle).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.llSearch).visibility = View.GONE
            }
        }

        /// content background
        if (styledAttrs.hasValue(AppStyleables.MSToolBarView_msToolbarContentBackground)) {
            // The background fallback only applies if the attribute's value is not a resource
            // reference.
            findViewById<EditText>(ViewIds.edContent).setBackgroundResource(
                styledAttrs.getResourceId(
                    AppStyleables.MSToolBarView_msToolbarContentBackground,
                    R.drawable.bg_common_transparent
                )
            )
        }

        /// icon
        if (styledAttrs.hasValue(AppStyleables.MSToolBarView_msToolbarIcon)) {
            findViewById<AppCompatImageView>(ViewIds.ivIcon).setImageResource(
                styledAttrs.getResourceId(
                    AppStyleables.MSToolBarView_msToolbarIcon,
                    0
                )
            )
            findViewById<AppCompatImageView>(ViewIds.ivIcon).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatImageView>(ViewIds.ivIcon).visibility = View.GONE
        }

        /// content text size
        if (styledAttrs.hasValue(AppStyleables.MSToolBarView_msToolbarContentTextSize)) {
            // getDimension already converts to pixels, so the size is set in PX to avoid scaling
            // twice. For example, 16sp at a scaled density of 2 arrives as 32f and is applied as
            // 32 pixels.
            findViewById<EditText>(ViewIds.edContent).setTextSize(TypedValue.COMPLEX_UNIT_PX, styledAttrs.getDimension(
                AppStyleables.MSToolBarView_msToolbarContentTextSize, resources.getDimension(
                    R.dimen.font_body)
            ))
        }
        /// content text
        if (styledAttrs.hasValue(AppStyleables.MSToolBarView_msToolbarContentText)) {
            val contentText = styledAttrs.getString(AppStyleables.MSToolBarView_msToolbarContentText)
            findViewById<EditText>(ViewIds.edContent).setText(contentText)
        }
        /// content hint text
        if (styledAttrs.hasValue(AppStyleables.MSToolBarView_msToolbarContentHint)) {
            val contentHintText = styledAttrs.getString(AppStyleables.MSToolBarView_msToolbarContentHint)
            findViewById<EditText>(ViewIds.edContent).hint = contentHintText
        }
        /// content text color
        if (styledAttrs.hasValue(AppStyleables.MSToolBarView_msToolbarContentTextColor)) {
            // The color is read as a raw int and applied as an ARGB value.
            val contentTextColor = styledAttrs.getInt(
                AppStyleables.MSToolBarView_msToolbarContentTextColor,
                AppResourceManager.getInstance().getColor(R.color.black)
            )
            findViewById<EditText>(ViewIds.edContent).setTextColor(contentTextColor)
        }
        /// content hint text color
        if (styledAttrs.hasValue(AppStyleables.MSToolBarView_msToolbarContentHintTextColor)) {
            val contentHintTextColor = styledAttrs.getInt(
                AppStyleables.MSToolBarView_msToolbarContentHintTextColor,
                AppResourceManager.getInstance().getColor(R.color.greyLight200)
            )
            findViewById<EditText>(ViewIds.edContent).setHintTextColor(contentHintTextColor)
        }

        /// clear icon
        if (styledAttrs.hasValue(AppStyleables.MSToolBarView_msToolbarClearIcon)) {
            findViewById<AppCompatImageView>(ViewIds.ivClear).setImageResource(
                styledAttrs.getResourceId(
                    AppStyleables.MSToolBarView_msToolbarClearIcon,
                    R.drawable.ic_edit_text_clear
                )
            )
        }
        // Must stay last, since the TypedArray cannot be read after recycling.
        styledAttrs.recycle()
    }

    /**
     * This function is used to inflate the XML file and add the inflated views to this view (which is also a ViewGroup)
     */
    private fun inflateLayout(context: Context) {
        // attachToRoot is true, so the layout's views become direct children of this view and
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.toolbar, this, true)
    }

    /**
     * This is the enum class to save the list of the possible values
     */
    enum class ToolBarMode(val type: Int) {
        /**
         * applyAttributes compares the mode attribute's integer with these type values, so only 1
         * selects search.
         */
        Normal(0),
        Search(1)
    }

    /**
     * show title
     */
    fun showTitle() {
        // Only swaps visibility between the search row and the title. Padding and text are left
        // unchanged.
        findViewById<LinearLayout>(ViewIds.llSearch).visibility = View.GONE
        findViewById<TextView>(ViewIds.tvTitle).visibility = View.VISIBLE
    }

    /**
     * show search
     */
    fun showSearch() {
        findViewById<LinearLayout>(ViewIds.llSearch).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvTitle).visibility = View.GONE
    }

    /**
     * set padding of tvTitle depending on which left/right icons are visible
     */
    fun updateTitlePadding() {
        // The padding unit is the toolbar_height dimension truncated to whole pixels, so 56.7f
        // becomes 56.
        val _16padding = resources.getDimension(R.dimen.toolbar_height).toInt()

        // The branches pick padding from the three icon visibilities. Left, right and second-right
        // all VISIBLE pads the start by one unit. Left GONE with exactly one right icon VISIBLE
        // also pads the start by one unit. Left GONE with both right icons VISIBLE pads the start
        // by two units.
        if (findViewById<ImageView>(ViewIds.ivLeft)?.visibility == View.VISIBLE
            && findViewById<ImageView>(ViewIds.ivRight)?.visibility == View.VISIBLE
            && findViewById<ImageView>(ViewIds.ivRightSecond)?.visibility == View.VISIBLE
        ) {
            /// change padding
            findViewById<TextView>(ViewIds.tvTitle)?.setPadding(_16padding, 0, 0, 0)
        } else if (findViewById<ImageView>(ViewIds.ivLeft)?.visibility == View.VISIBLE
            && findViewById<ImageView>(ViewIds.ivRight)?.visibility == View.GONE
            && findViewById<ImageView>(ViewIds.ivRightSecond)?.visibility == View.GONE
        ) {
            // The only case that pads the end is a visible left icon with both right icons GONE.
            findViewById<TextView>(ViewIds.tvTitle)?.setPadding(0, 0, _16padding, 0)
        } else if (findViewById<ImageView>(ViewIds.ivLeft)?.visibility == View.GONE
            && ((findViewById<ImageView>(ViewIds.ivRight)?.visibility == View.GONE
                    && findViewById<ImageView>(ViewIds.ivRightSecond)?.visibility == View.VISIBLE)
                    || (findViewById<ImageView>(ViewIds.ivRight)?.visibility == View.VISIBLE
                    && findViewById<ImageView>(ViewIds.ivRightSecond)?.visibility == View.GONE))
        ) {
            /// change padding
            findViewById<TextView>(ViewIds.tvTitle)?.setPadding(_16padding, 0, 0, 0)
        } else if (findViewById<ImageView>(ViewIds.ivLeft).visibility == View.GONE
            && findViewById<ImageView>(ViewIds.ivRight).visibility == View.VISIBLE
            && findViewById<ImageView>(ViewIds.ivRightSecond).visibility == View.VISIBLE
        ) {
            /// change padding
            findViewById<TextView>(ViewIds.tvTitle)?.setPadding(2 * _16padding, 0, 0, 0)
        } else {
            // Any other combination ends here with zero padding. For example, after inflation with
            // no left icon attribute, left is INVISIBLE rather than GONE, so left INVISIBLE with
            // right VISIBLE matches no earlier branch.
            findViewById<TextView>(ViewIds.tvTitle)?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * get title
     */
    fun getTitle(): String {
        // If the title view is not found, the safe call yields null and toString() returns the
        // text "null".
        return findViewById<TextView>(ViewIds.tvTitle)?.text.toString()
    }

    /**
     * set title
     */
    fun setTitle(title: String?) {
        // A null title clears the text.
        findViewById<TextView>(ViewIds.tvTitle)?.text = title
    }

    /**
     * set left icon
     */
    fun setLeftIcon(drawableResId: Int) {
        // Always makes the icon visible but does not recompute title padding. Call
        // updateTitlePadding afterwards for the spacing to follow.
        findViewById<AppCompatImageView>(ViewIds.ivLeft).setImageResource(drawableResId)
        findViewById<AppCompatImageView>(ViewIds.ivLeft).visibility = View.VISIBLE
    }

    /**
     * set left icon click listener
     */
    fun setLeftIconClickListener(listener: View.OnClickListener) {
        findViewById<AppCompatImageView>(ViewIds.ivLeft)?.setSafeClickListener(listener)
    }

    /**
     * set right icon
     */
    fun setRightIcon(drawableResId: Int) {
        // As with the left icon, the title padding stays as it was until updateTitlePadding is
        // called.
        findViewById<AppCompatImageView>(ViewIds.ivRight).setImageResource(drawableResId)
        findViewById<AppCompatImageView>(ViewIds.ivRight).visibility = View.VISIBLE
    }

    /**
     * set right icon click listener
     */
    fun setRightIconClickListener(listener: View.OnClickListener) {
        findViewById<AppCompatImageView>(ViewIds.ivRight)?.setSafeClickListener(listener)
    }

    /**
     * set right second icon
     */
    fun setRightSecondIcon(@DrawableRes drawableResId: Int?) {
        // Null hides the icon with GONE, the state updateTitlePadding treats as absent.
        if (drawableResId != null) {
            findViewById<AppCompatImageView>(ViewIds.ivRightSecond).setImageResource(drawableResId)
            findViewById<AppCompatImageView>(ViewIds.ivRightSecond).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatImageView>(ViewIds.ivRightSecond).visibility = View.GONE
        }
    }

    /**
     * set right second icon click listener
     */
    fun setRightSecondIconClickListener(listener: View.OnClickListener) {
        findViewById<AppCompatImageView>(ViewIds.ivRightSecond).setSafeClickListener(listener)
    }

    /**
     * The child view with viewId (search field, buttons, dot), or null when the toolbar has none.
     */
    fun findCachedView(viewId: Int): View? = findViewById(viewId)
}
