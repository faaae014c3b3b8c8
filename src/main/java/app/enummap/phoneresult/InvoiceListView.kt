package app.enummap.phoneresult

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

/**
 * ## InvoiceListView
 *
 * Giao diện hiển thị danh sách hóa đơn.
 *
 * ✔ Mở rộng [MvpView]
 *
 * ✔ Hiển thị dữ liệu hóa đơn
 * ✔ Hiển thị trạng thái loading / lỗi / empty
 *
 * ✔ Không chứa logic → chỉ render UI
 */
interface InvoiceListView : MvpView {

    /**
     * Hiển thị hộp alert
     *
     * Tham số:
     * - [message]: nội dung
     */
    fun showAlert(message: String)

    /**
     * Thay đổi trạng thái tab được chọn
     *
     * Tham số:
     * - [send]: true -> chọn tab
     * - [position]: vị trí tab
     */
    fun setSelectedTab(send: Boolean, position: Int)

    /**
     * Shows the return invoice's number together with the name of its branch.
     */
    fun showBranchName(branchName: String)

    /**
     * Hiển thị đã hết dữ liệu để load
     */
    fun showEmptyState()

    /**
     * Hiển thị dữ liệu sau khi tải thành công
     *
     * @param invoiceData dữ liệu hóa đơn
     */
    fun showInvoiceList(invoiceData: SAInvoiceData)

    /**
     * Refresh toàn bộ giao diện
     */
    fun onRefresh()

    /**
     * Ẩn progress
     */
    fun hideProgress()

    /**
     * Hiển thị lỗi
     */
    fun showErrorMessage(message: String)
}
