/*
 * Calls a presenter makes on its screen: loading indicator, toast and alert dialog.
 */
package app.base.mvp

import vn.com.cyretro.mshopsalephone.enums.MessageType

interface MvpView {
    fun showLoading()

    fun hideLoading()

    fun showToast(message: String, toastType: MessageType = MessageType.DEFAULT)

    fun showMessageDialog(mess: String)
}
