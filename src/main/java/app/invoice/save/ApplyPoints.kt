package app.invoice.save

import h.a.a.a.invoice.InvoiceRepository
import h.a.a.a.invoice.SaleInvoiceDialogView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.entities.request.lomas.GetAmountByPointFromLomasParam
import vn.com.cyretro.mshopsalephone.enums.PaymentType

/**
 * Applies a chosen number of points to the current invoice. The membership program takes
 * precedence over Lomas when both are on. With neither on, run changes nothing and touches no
 * view.
 */
class ApplyPoints {
    private val presenter: InvoicePointPresenter;
    private val points: Int

    constructor(presenter: InvoicePointPresenter, point: Int) {
        this.presenter = presenter;
        this.points = point
    }

    suspend fun run() {
        try {
            //Kiểm tra xem có đang sử dụng chương trình thành viên không
            if (AppSession.dbOptionValue.isUseMembership) {
                //Lấy slg điểm được sử dụng
                val param = presenter.model as InvoiceRepository
                // A missing membershipID is sent as 0. The Lomas branch passes it through
                // unchanged, possibly null.
                val res = param.usedPoint(presenter.invoiceData.saInvoice.membershipID ?: 0,
                    points, AppVersion.buildVersion);

                // Only an explicit success updates the invoice. A false flag and a null body both
                // take the error path.
                if (res?.data?.success == true) {
                    //2.cập nhật lại invoice
                    presenter.invoiceData.saInvoice.usedPoint = points
                    //cập nhật lại thành tiền đã dùng bằng điểm
                    presenter.invoiceData.saInvoice.usedPointAmount = res?.data?.data ?: 0.0
                    //cập nhật lại flowstep
                    presenter.setSaleFlowStep(points)
                    //Sau khi dùng điểm thành công
                    //lấy thông tin phương thức thanh toán từ danh mục
                    val paymentPoint =
                        presenter.invoiceData.listPayment.find { x -> x.paymentType == PaymentType.POINT.value }

                    // Only the first POINT payment is updated, and none is changed if the list has
                    // no such entry. A null amount from the service becomes 0.0, the same as
                    // usedPointAmount.
                    paymentPoint?.amount = res?.data?.data ?: 0.0
                    // Runs on the caller's dispatcher, before the switch to Main.
                    presenter.refreshView()
                    // chuyển main
                    withContext(Dispatchers.Main) {
                        // View calls run on the main thread. hideLoading is reached only if the
                        // cast and showSaveSuccess do not throw, and a throw here is logged rather
                        // than passed up.
                        try {
                            ((presenter.getView() as SaleInvoiceDialogView?)?.showSaveSuccess())
                            presenter.getView()?.hideLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }

                } else {
                    showError()
                }
            } else {
                if (AppSession.dbOptionValue.isUseLomasApp) {
                    //Set thông tin lấy số tièn dùng điểm
                    var param = GetAmountByPointFromLomasParam().apply {
                        customerId = presenter.invoiceData.saInvoice.membershipID
                        usedPoint = points
                    }
                    //1.lấy đi gọi servios check điểm
                    val res = (presenter.model as InvoiceRepository).getAmountByPointFromLomas(param)

                    // As in the membership branch, only success == true applies the points.
                    if (res?.data?.success == true) {
                        //2.cập nhật lại invoice
                        presenter.invoiceData.saInvoice.usedPoint = points
                        //cập nhật lại thành tiền đã dùng bằng điểm
                        presenter.invoiceData.saInvoice.usedPointAmount = res?.data?.data ?: 0.0
                        //cập nhật lại flowstep
                        presenter.setSaleFlowStep(points)
                        //Sau khi dùng điểm thành công
                        //lấy thông tin phương thức thanh toán từ danh mục
                        val paymentPoint =
                            presenter.invoiceData.listPayment.find { x -> x.paymentType == PaymentType.POINT.value }

                        paymentPoint?.amount = res?.data?.data ?: 0.0

                        presenter.refreshView()
                        // chuyển main
                        withContext(Dispatchers.Main) {
                            try {
                                (presenter.getView() as SaleInvoiceDialogView?)?.showSaveSuccess()
                                presenter.getView()?.hideLoading()
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }

                    } else {
                        showError()
                    }
                }
            }

        } catch (e: Exception) {
            // Failures from the repository calls end here. They are logged, the error message is
            // shown and loading hidden, and run returns normally, so the caller never sees the
            // exception.
            ExceptionLogger.logException(e)
            showError()
        }
    }

    /** Shows the general error message and hides loading, on the main thread. */
    private suspend fun showError() {
        withContext(Dispatchers.Main) {
            try {
                presenter.getView()?.showMessage(
                    ResourceUtils.getString(
                        R.string.common_msg_error
                    )
                )
                presenter.getView()?.hideLoading()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

}
