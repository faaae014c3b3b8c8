/*
 * A LinearLayout that inflates an autocomplete field together with a dropdown icon, a search icon,
 * a divider and a root layout, then styles them from XML attributes while it is being constructed.
 * When the field gains or loses focus, its focus listener goes through the companion's
 * dispatchFocusChange to swap the root layout's background. The dropdown icon opens the suggestion
 * list, and setText closes it again. Every child view is reached through getCachedView. Most entry
 * points catch any exception and hand it to ExceptionLogger instead of throwing.
 */
package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView
import vn.com.cyretro.mshopsalephone.R.styleable as Styleables
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R

class MSAutoCompleteTextViewWrap(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Created on first lookup. A view that was not found is stored as null, so the next lookup for
     * that id calls findViewById again.
     */
    private var viewCache: HashMap<Int,View?>? = null

    /**
     * -1 means the attribute was absent or did not resolve to a resource. In that case
     * applyFocusBackground leaves the current background alone for that state.
     */
    private var focusBackgroundRes: Int = -1
    private var unfocusedBackgroundRes: Int = -1

    init {
        initialize(context, attrs)
    }

    /**
     * Picks the background for the new focus state. If only the unfocused background was given,
     * gaining focus changes nothing, so the unfocused background stays visible while focused.
     */
    private fun applyFocusBackground(isFocus: Boolean) {
        try {
            if (isFocus) {
                if (focusBackgroundRes != -1) {
                    val layoutRoot = getCachedView(ViewIds.layoutRoot) as LinearLayout?
                    layoutRoot?.setBackgroundResource(focusBackgroundRes)
                }
            } else {
                if (unfocusedBackgroundRes != -1) {
                    val layoutRoot = getCachedView(ViewIds.layoutRoot) as LinearLayout?
                    layoutRoot?.setBackgroundResource(unfocusedBackgroundRes)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun hideDropDown() {
        try {
            val autoCompleteTextView = getCachedView(ViewIds.act) as AppCompatAutoCompleteTextView?
            autoCompleteTextView?.dismissDropDown()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Inflation must come first, because every getCachedView call below searches the children it
     * attaches to this layout.
     */
    fun initialize(context: Context, attrs: AttributeSet) {
        View.inflate(context, R.layout.view_ms_autocomplete_textview, this)
        var typedArray: TypedArray? = null
        try {
            try {
                // Both default style arguments are 0, so values come only from the XML attributes
                // and the theme.
                typedArray = context.obtainStyledAttributes(attrs,  Styleables.MSAutoCompleteTextViewWrap, 0, 0)
                if (typedArray.hasValue(Styleables.MSAutoCompleteTextViewWrap_msAutoUnfocusedBackground)) {
                    unfocusedBackgroundRes = typedArray.getResourceId(Styleables.MSAutoCompleteTextViewWrap_msAutoUnfocusedBackground, -1)
                    // The unfocused background is applied right away, so the view starts in its
                    // unfocused look before any focus event.
                    if (unfocusedBackgroundRes != -1) {
                        val layoutRoot = getCachedView(ViewIds.layoutRoot) as LinearLayout?
                        layoutRoot?.setBackgroundResource(unfocusedBackgroundRes)
                    }
                }
                if (typedArray.hasValue(Styleables.MSAutoCompleteTextViewWrap_msAutoFocusBackground)) {
                    focusBackgroundRes = typedArray.getResourceId(Styleables.MSAutoCompleteTextViewWrap_msAutoFocusBackground, -1)
                }

                // The divider and the search icon are shown only when the attribute is present and
                // true. Otherwise they keep whatever visibility the layout gives them.
                if (typedArray.hasValue(Styleables.MSAutoCompleteTextViewWrap_msAutoShowSearchIcon) &&
                        typedArray.getBoolean(Styleables.MSAutoCompleteTextViewWrap_msAutoShowSearchIcon, false)) {
                    getCachedView(ViewIds.viewDivider)?.setVisibility(View.VISIBLE)
                    (getCachedView(ViewIds.ivSearch) as AppCompatImageView?)?.setVisibility(View.VISIBLE)
                }

                if (typedArray.hasValue(Styleables.MSAutoCompleteTextViewWrap_msAutoHint)) {
                    (getCachedView(ViewIds.act) as AppCompatAutoCompleteTextView?)?.setHint(typedArray.getString(Styleables.MSAutoCompleteTextViewWrap_msAutoHint))
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }

        } finally {
            // Runs even when reading an attribute throws, so the TypedArray is always recycled.
            // The listeners below are still attached in that case.
            typedArray?.recycle()
        }
        (getCachedView(ViewIds.act)as AppCompatAutoCompleteTextView?)?.onFocusChangeListener = object : OnFocusChangeListener {
            // Sends the focus change through the companion so that the private background switch
            // runs for this wrap.
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                try {
                    dispatchFocusChange(this@MSAutoCompleteTextViewWrap, hasFocus)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        (getCachedView(ViewIds.ivDropdown) as AppCompatImageView?)?.setOnClickListener(object : View.OnClickListener {
            // Opens the suggestion list whatever text is in the field, so it also works with an
            // empty field.
            override fun onClick(v: View?) {
                try {
                    val autoCompleteTextView = getCachedView(ViewIds.act) as AppCompatAutoCompleteTextView?
                    autoCompleteTextView?.showDropDown()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })
    }

    /**
     * The cast is non-null, so a missing field throws. That exception is logged and "" is
     * returned.
     */
    fun getText(): String {
        return try {
            (getCachedView(ViewIds.act) as AppCompatAutoCompleteTextView).text.toString()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            ""
        }
    }

    /**
     * Passing null removes the current listener from the search icon.
     */
    fun setClickSearch(onClickListener: OnClickListener?) {
        try {
            val ivSearch = getCachedView(ViewIds.ivSearch) as AppCompatImageView?
            ivSearch?.setOnClickListener(onClickListener)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Unlike the other methods here, this one has no try/catch. It passes the enabled state on to
     * the field and both icons.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        val act = getCachedView(ViewIds.act) as AppCompatAutoCompleteTextView?
        act?.isEnabled = enabled
        val ivDropdown = getCachedView(ViewIds.ivDropdown) as AppCompatImageView?
        ivDropdown?.isEnabled = enabled
        val ivSearch = getCachedView(ViewIds.ivSearch) as AppCompatImageView?
        ivSearch?.isEnabled = enabled
    }

    /**
     * After a text change made in code, the suggestion list is closed so it is not left open.
     */
    fun setText(text: String?) {
        try {
            (getCachedView(ViewIds.act) as AppCompatAutoCompleteTextView).setText(text)
            hideDropDown()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    companion object {
        /**
         * Gives static callers, such as the focus listener, a way to reach the private
         * applyFocusBackground.
         */
        fun dispatchFocusChange(wrap: MSAutoCompleteTextViewWrap, hasFocus: Boolean) {
            wrap.applyFocusBackground(hasFocus)
        }
    }

    // Looks up a child view by id, caching the result
    fun getCachedView(viewId: Int): View? {
        // Only a null entry triggers a new search, so found views are looked up once and reused.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
