package vn.com.cyretro.mshopsalephone.worker.util

import java.util.regex.Pattern

/**
 * Hằng số dùng chung cho cả app
 */
object AppConstants {

    // Key để nhớ loại máy in đang được setup
    val printerTypeKey = "PRINTER_TYPE"

    // kiểu lấy hàng của sale order
    val orderPickupTypeKey = "CACHE_ORDER_PICKUP_TYPE"

    // key lưu trữ ghnId trong địa chỉ kho của shop
    val shopAddressGhnIdKey = "CACHE_SHOP_ADDRESS_GHN_ID"

    // key lưu trữ phiên bản của app
    val versionNameKey = "CACHE_VERSION_NAME"

    /**
     * A login domain: the company code, then the domain its server lives under, e.g.
     * "shop1.example.com" gives "shop1" and ".example.com" (group 3 is the last label). Any domain
     * is accepted, so a shop on another server (or a test server) can log in; UrlHelper builds the
     * addresses from the two parts.
     */
    private val domainPattern = Pattern.compile("^([0-9a-zA-Z_]+)((\\.[a-zA-Z0-9-]+)+)$")

    private val emailPattern = Pattern.compile("^([a-zA-Z0-9_\\-.]+)@([a-zA-Z0-9_\\-.]+)\\.([a-zA-Z]{2,5})$")
    // Biểu thức tên miền mshopkeeper
    val mshopkeeperPattern = Pattern.compile("^([0-9a-zA-Z_]+)(\\.mshopkeeper(\\.[a-zA-Z0-9]{2,5})+)$")

    /**
     * Biểu thức email
     * @return
     */
    fun getEmailPattern(): Pattern {
        // The same compiled Pattern is returned on every call.
        return emailPattern
    }

    /**
     * Biểu thức tên miền đăng nhập (see domainPattern)
     */
    fun getDomainPattern(): Pattern {
        return domainPattern
    }

    /**
     * Tên file db
     */
    var trialDbName = "MSHOP.TRL"
        /**
         * Only code inside AppConstants can change this name.
         */
        private set

    /**
     * Mảng tên bảng trong app
     */
    val syncTableNames: Array<String?> = arrayOf(
        "AccessTime",
        "AspNetRoles",
        "AspNetUserClaims",
        "AspNetUserLogins",
        "AspNetUserRoles",
        "AspNetUsers",
        "AuditingLog",
        "AutoID",
        "BADeposit",
        "BADepositDetail",
        "Branch",
        "Card",
        "CAReceipt",
        "CAReceiptDetail",
        "CashDrawer",
        "CommonPickList",
        "Customer",
        "CustomerCategory",
        "DBOption",
        "EInvoice",
        "Employee",
        "EmployeeRole",
        "FileResource",
        "ForceSynchronizeTable",
        "InventoryItem",
        "InventoryItemCategory",
        "InventoryItemDetail",
        "Location",
        "MemberLevel",
        "Notification",
        "PricePolicy",
        "PricePolicyDetail",
        "PricePolicyBranchApply",
        "PrintInvoiceOption",
        "PrintStamp",
        "PrintStampDetail",
        "Promotion",
        "PromotionBranchApply",
        "PromotionDetail",
        "PromotionQuantityCondition",
        "PromotionValueCondition",
        "RefType",
        "Role",
        "SAInvoice",
        "SAInvoiceDetail",
        "SAInvoicePayment",
        "SaleChannel",
        "Shift",
        "ShiftRecord",
        "ShiftRecordDetail",
        "ShippingBill",
        "ShippingBillDetail",
        "Stock",
        "SyncDownloadError",
        "SyncDownloadGroupLastSyncDate",
        "SyncUploadConfig",
        "SyncUploadData",
        "TransferOrder",
        "TransferOrderDetail",
        "Unit",
        "UnitConvert",
        "Vendor",
        "VendorCategory",
        "Voucher",
        "CAPayment",
        "CAPaymentDetail",
        "BAWithdraw",
        "BAWithdrawDetail",
        "SyncUploadArchive",
        "Serial",
        "SerialDetail",
        "Lot",
        "LotDetail",
        "SAInvoiceReceiptReference",
        "SAOrder",
        "SAOrderDetail",
        "InventoryItemClosing",
        "SAInvoiceCoupon",
        "SAOrderCoupon",
        "EcomMapping",
        "ShippingPartnerAccount"
    )
}
