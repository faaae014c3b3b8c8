/*
 * Builds a confirm dialog whose title, message, buttons and orientation are stored by chained
 * setters and read only when initViews runs, so they must be set before that. initViews sets the
 * title text and color from the mode and lets a non-blank custom title replace the text. It shows
 * a spannable message in place of the HTML message, then applies the orientation to the bottom bar
 * and calls renderButtons. renderButtons adds the default No/Yes pair if no buttons were added,
 * then makes one styled TextView per button with dividers between them. Each click hands the
 * dialog itself to the button's callback, so the callback decides whether to dismiss.
 */
package h.a.a.a.notice

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.resources.AppResourceManager
import app.util.setSafeClickListener
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class ConfirmDialog : BaseDialogFragment() {

    /**
     * Any value other than Normal gives a red warning title.
     */
    private var mode: DialogMode = DialogMode.Normal
    private var title: String? = null
    private var message: String? = null
    /**
     * When set, this takes the place of message in initViews.
     */
    private var spannableMessage: Spannable? = null
    /**
     * Only the default No/Yes buttons read these two callbacks, so they have no effect once
     * addButtons has supplied any button.
     */
    private var noCallback: ((ConfirmDialog) -> Unit)? = null
    private var yesCallback: ((ConfirmDialog) -> Unit)? = null
    /**
     * Controls the button layout params, the choice of end backgrounds and which divider layout is
     * inflated.
     */
    private var orientation: Int = LinearLayout.HORIZONTAL
    private val buttons = ArrayList<ConfirmButton>()


    /**
     * Returns the styled TextView without adding it, so the caller places it. requireView means it
     * only works once the view exists.
     */
    private fun createButton(button: ConfirmButton): TextView {

        val root = requireView().findViewById<LinearLayout>(ViewIds.lnBottom)

        val btTextView = TextView(root.context)

        val height = resources.getDimensionPixelOffset(R.dimen.confirm_button_height)

        // In a horizontal bar each button gets width 0 and weight 1, so they share the row equally
        // (two buttons get half each). In a vertical bar each button takes the full width.
        val layoutParams: LinearLayout.LayoutParams =
            if (orientation == LinearLayout.HORIZONTAL) {
                LinearLayout.LayoutParams(0, height, 1f)
            } else {
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
            }


        btTextView.layoutParams = layoutParams

        btTextView.setTextColor(
            AppResourceManager.getInstance().getColor(
                when (button.type) {
                    ButtonType.Alert -> R.color.colorRed
                    ButtonType.Normal -> vn.com.cyretro.ismaclibrary.R.color.colorPrimary
                }
            )
        )

        // The font is only set while the dialog has a context; otherwise the TextView keeps its
        // default typeface.
        context?.let {
            val opensansRegular = ResourcesCompat.getFont(it, R.font.opensans_regular)
            btTextView.typeface = opensansRegular
        }
        btTextView.textSize = 16f
        btTextView.gravity = Gravity.CENTER
        btTextView.text = button.name


        // The callback gets the dialog rather than the view, so it can read dialog state or
        // dismiss it.
        btTextView.setSafeClickListener {

            button.callback(this)
        }

        return btTextView
    }

    // "No" runs the no-callback and closes the dialog; "Yes" only runs the yes-callback.
    private fun createDefaultButtons(): ArrayList<ConfirmButton> {

        val noButton = ConfirmButton(
            name = getString(R.string.common_label_no),
            type = ButtonType.Alert,
            callback = { d ->
                d.noCallback?.invoke(d)
                d.dismiss()
            }
        )

        val yesButton = ConfirmButton(
            name = getString(R.string.common_label_yes),
            type = ButtonType.Normal,
            callback = { d ->
                d.yesCallback?.invoke(d)
            }
        )

        return arrayListOf(noButton, yesButton)
    }

    /**
     * Inflates with attachToRoot false so the caller can add it. Side-by-side buttons get a
     * vertical divider, and stacked buttons get a horizontal one.
     */
    private fun createDivider(): View {

        val root = requireView().findViewById<LinearLayout>(ViewIds.lnBottom)

        val view =
            if (orientation == LinearLayout.HORIZONTAL) {
                LayoutInflater.from(root.context).inflate(R.layout.view_divider_vertical, root, false)
            } else {
                LayoutInflater.from(root.context).inflate(R.layout.view_divider, root, false)
            }

        return view

    }

    /**
     * Adds views to lnBottom without removing the ones already there.
     */
    private fun renderButtons() {


        if (buttons.isEmpty()) {
            // The defaults go into the stored list, so No comes first (left or top) and Yes comes
            // last.
            buttons.addAll(createDefaultButtons())
        }

        // A lone button gets the bottom background and no divider.
        if (buttons.size == 1) {
            val button = buttons.first()
            val btTextView = createButton(button)
            btTextView.setBackgroundResource(R.drawable.selector_button_confirm_dialog_bottom)
            requireView().findViewById<LinearLayout>(ViewIds.lnBottom).addView(btTextView)
        } else {

            // Example: three horizontal buttons get the left, center and right backgrounds. Three
            // vertical buttons get center, center and bottom.
            val firstBG =
                if (orientation == LinearLayout.HORIZONTAL) R.drawable.selector_button_confirm_dialog_left else R.drawable.selector_button_confirm_dialog_center

            val lastBG =
                if (orientation == LinearLayout.HORIZONTAL) R.drawable.selector_button_confirm_dialog_right else R.drawable.selector_button_confirm_dialog_bottom

            buttons.forEachIndexed { index, button ->

                val btTextView = createButton(button)

                when (index) {
                    0 -> {
                        btTextView.setBackgroundResource(firstBG)
                    }
                    buttons.lastIndex -> {
                        btTextView.setBackgroundResource(lastBG)
                    }
                    else -> {
                        btTextView.setBackgroundResource(R.drawable.selector_button_confirm_dialog_center)
                    }
                }

                requireView().findViewById<LinearLayout>(ViewIds.lnBottom).addView(btTextView)

                // Adds a divider after every button but the last, so n buttons get n−1 dividers.
                if (index != buttons.lastIndex) {
                    val divider = createDivider()
                    requireView().findViewById<LinearLayout>(ViewIds.lnBottom).addView(divider)
                }
            }
        }
    }

    /**
     * The first argument is the No action and the second is the Yes action.
     */
    fun setCallbacks(
        noBlock: (ConfirmDialog) -> Unit,
        yesBlock: (ConfirmDialog) -> Unit
    ): ConfirmDialog {

        this.yesCallback = yesBlock
        this.noCallback = noBlock
        return this
    }

    fun setMessage(
        content: String
    ): ConfirmDialog {
        message = content
        return this
    }

    fun setSpannableMessage(
        content: Spannable
    ): ConfirmDialog {
        spannableMessage = content
        return this
    }

    fun setMode(
        mode: DialogMode
    ): ConfirmDialog {
        this.mode = mode
        return this
    }

    fun setTitle(
        title: String
    ): ConfirmDialog {
        this.title = title
        return this
    }

    fun setVertical(): ConfirmDialog {

        this.orientation = LinearLayout.VERTICAL
        return this
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_confirm_default
    }

    override fun initViews() {
        if (mode == DialogMode.Normal) {
            with(requireView().findViewById<TextView>(ViewIds.tvTitle)) {
                setTextColor(
                    AppResourceManager.getInstance().getColor(vn.com.cyretro.ismaclibrary.R.color.colorPrimary)
                )
                text = AppResourceManager.getInstance().getString(R.string.common_title_dialog)
            }
        } else {
            with(requireView().findViewById<TextView>(ViewIds.tvTitle)) {
                setTextColor(
                    AppResourceManager.getInstance().getColor(R.color.colorRed)
                )
                text = AppResourceManager.getInstance().getString(R.string.common_label_warning)
            }
        }

        // A custom title replaces only the text. The color chosen by the mode stays.
        if (!title.isNullOrBlank()) {
            requireView().findViewById<TextView>(ViewIds.tvTitle).text = title
        }


        if (spannableMessage != null) {

            with(requireView().findViewById<TextView>(ViewIds.tvContent)) {
                // LinkMovementMethod makes clickable spans respond to taps, and the SPANNABLE
                // buffer type keeps the spans on the text.
                this.movementMethod = LinkMovementMethod.getInstance();
                this.setText(spannableMessage, TextView.BufferType.SPANNABLE);
            }

        } else {
            // Used when no spannable message is set; message may still be null here.
            ViewUtils.setHtmlText(requireView().findViewById<TextView>(ViewIds.tvContent), message);
        }

        // The orientation is set before renderButtons so the layout params it builds match the
        // bar.
        requireView().findViewById<LinearLayout>(ViewIds.lnBottom).orientation = orientation

        renderButtons()
    }

    /**
     * Buttons render in the order added. Adding any button skips the defaults, and with them the
     * callbacks from setCallbacks.
     */
    fun addButtons(vararg buttons: ConfirmButton): ConfirmDialog {
        this.buttons.addAll(buttons)
        return this
    }
}
