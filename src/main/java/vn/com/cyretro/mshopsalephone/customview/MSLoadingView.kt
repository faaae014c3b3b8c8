package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.core.ViewIds
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

/**
 * Progress view that also holds an empty-state panel (image and message) inside view_loading.
 */
open class MSLoadingView(context: Context, attrs: AttributeSet) : MSProgressView(context, attrs) {

    init {
        // Visibility changes apply at once, without the base class fade.
        setUseAnimation(false)
    }

    /**
     * Show empty state
     * @param msg Title of empty state
     * @param showImage Show icon or not
     */
    fun showEmptyState(msg: String = ResourceUtils.getString(R.string.common_msg_no_data), showImage: Boolean = true) {
        // The panel shows at once, while show() only schedules this whole view to appear.
        findViewById<View>(ViewIds.viewEmpty).visibility = View.VISIBLE
        findViewById<View>(ViewIds.viewEmpty).findViewById<AppCompatImageView>(ViewIds.appCompatImageView).visibility = if(showImage) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.viewEmpty).findViewById<TextView>(ViewIds.tvMessage).text = msg
        show()
    }

    /**
     * Hide empty state
     */
    fun hideEmptyState() {
        findViewById<View>(ViewIds.viewEmpty).visibility = View.GONE
    }

    /**
     * Show empty state
     * @param msg Title of empty state
     */
    fun showEmptyMessage(msg: String) {
        // Keeps the image visibility set by the last call.
        findViewById<View>(ViewIds.viewEmpty).visibility = View.VISIBLE
        findViewById<View>(ViewIds.viewEmpty).findViewById<TextView>(ViewIds.tvMessage).text = msg
        show()
    }

    /**
     * Setup empty state alpha to display
     * @param alpha alpha
     */
    fun setEmptyStateAlpha(alpha: Float) {
        (findViewById(ViewIds.viewEmpty) as View).findViewById<AppCompatImageView>(ViewIds.appCompatImageView).alpha = alpha
    }

    /**
     * Setup empty state image to display
     * @param image image resource
     */
    fun setEmptyStateImage(@DrawableRes image: Int) {
        findViewById<View>(ViewIds.viewEmpty).findViewById<AppCompatImageView>(ViewIds.appCompatImageView).setImageResource(image)
    }

    /**
     * Sets the image of the icon view.
     * @param icon drawable resource id
     */
    fun setIcon(@DrawableRes icon: Int) {
        findViewById<AppCompatImageView>(ViewIds.ivIcon).setImageResource(icon)
    }

    /**
     * Also hides the empty-state panel so it does not reappear with the next show().
     */
    override fun hideNow() {
        super.hideNow()
        findViewById<View>(ViewIds.viewEmpty).visibility = View.GONE
    }

    override fun getLayoutID() = R.layout.view_loading

    /**
     * Show empty state with a custom image and text color
     * @param msg the message of empty state
     * @param image id of the image
     * @param textColor the color of the text
     */
    fun showEmptyStateStyled(msg: String, @DrawableRes image: Int, @ColorRes textColor: Int) {
        // This image stays visible because showEmptyState defaults showImage to true.
        findViewById<View>(ViewIds.viewEmpty).findViewById<AppCompatImageView>(ViewIds.appCompatImageView)
            .setImageResource(image)

        // The text color stays for later empty-state calls, since nothing here resets it.
        findViewById<View>(ViewIds.viewEmpty).findViewById<TextView>(ViewIds.tvMessage)
            .setTextColor(ContextCompat.getColor(context, textColor))

        showEmptyState(msg = msg)
    }
}
