package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.util.AttributeSet
import vn.com.cyretro.mshopsalephone.R

/**
 * View nhập text cho màn hình đăng nhập
 */
class MSLoginEditText(context: Context, attrs: AttributeSet): MSEditText(context, attrs) {
    /**
     * Only the layout differs from MSEditText.
     */
    override fun getResLayout() = R.layout.view_widget_edit_text_login
}
