package app.enummap.discount

import app.base.mvp.MvpView

/**
 * These are view callbacks for messages, clearing the loading state and a successful save.
 */
interface MessageView : MvpView {

    fun showMessage(message: String)

    /**
     * ẩn trạng thái isLoading
     */
    fun hideLoading7()

    /**
     * xử lý khi thêm thành công
     */
    fun onSaveSuccess()
}
