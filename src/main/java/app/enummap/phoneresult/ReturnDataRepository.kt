package app.enummap.phoneresult

import app.database.dl.BranchDL
import app.database.dl.CustomerDL
import app.database.dl.InventoryItemDL
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.response.GetSAInvoiceDetailReturnResponse
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

/**
 * Repository lấy thông tin khách hàng, chi nhánh, hàng hóa và chi tiết của phiếu trả hàng
 */
class ReturnDataRepository() : InvoiceDetailRepository {
    /**
     * Hàm lấy thông tin khách hàng theo sđt
     *
     * @param customerPhone sđt khách hàng
     */
    override fun getCustomer(customerPhone: String): Customer? {
        // A failure here is logged and returned as null. The other methods in this class let
        // exceptions reach the caller.
        return try {
            CustomerDL.getInstance().getCustomerByPhoneNumber(customerPhone)
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
            null
        }
    }

    /**
     * Hàm tìm khách hàng theo mã khách hàng
     *
     * @param customerCode
     */
    override fun getCustomerByCode(customerCode: String): Customer? {
        return CustomerDL.getInstance().getCustomerById(customerCode)
    }

    /**
     * Hàm lấy danh sách chi tiết phiếu theo mã phiếu
     *
     * @param invoiceRefID
     */
    override fun getInvoiceDetails(invoiceRefID: String): List<SAInvoiceDetail> {
        // This uses a fresh InventoryItemDL, while getInventoryItem uses the shared instance.
        return InventoryItemDL().getInventoryItemsForExchange(invoiceRefID)
    }

    /**
     * Hàm lấy chi nhánh theo id của chi nhánh
     *
     * @param branchId id chi nhánh cần lấy thông tin
     */
    override fun getBranch(branchId: String): Branch? {
        return BranchDL.getInstance().findBranch(branchId)
    }

    /**
     * Hàm gọi api lấy thông tin chi tiết của phiếu trả hàng theo refid
     *
     * @param refId mã phiếu trả hàng
     */
    override suspend fun fetchReturnDetail(refId: String): GetSAInvoiceDetailReturnResponse {
        // This is a suspend network call, so it must run inside a coroutine. Any API or network
        // exception is passed to the caller unchanged.
        return ApiServiceImpl.getInstance().getSAInvoiceDetailReturnMobile(refId)
    }

    /**
     * get thông tin sản phẩm theo mã
     *
     * @param id
     */
    override fun getInventoryItem(id: String?): InventoryItem? {
        return InventoryItemDL.instance.getInventoryItemByHash(id)
    }
}
