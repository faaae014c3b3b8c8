/*
 * Validates sale invoices and online orders and reports the first failed check as a
 * ValidationResult. Each check is tied to one ValidationError, and a caller that passes that error
 * in flags bypasses the check. validateAll runs validateStockAndPayment and then
 * validateDeliveryInfo, returning the first Invalid it gets. validateInvoice separately awaits the
 * stock check from CheckItemInStockBL and maps its outcome to a result. validateOrder and
 * validateSendoCancel work on SAOrder instead of SAInvoiceData, and every check reads session
 * state from AppSession, the data-layer singletons and MISACache on each call.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.BranchDL
import app.database.dl.VendorDL
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.LogisticPartner
import vn.com.cyretro.mshopsalephone.enums.ManagementType
import vn.com.cyretro.mshopsalephone.enums.EcomOrderStatus
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.DeliveryType
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

/**
 * The object holds no fields of its own, so the same input can give a different result after
 * AppSession options, the shift or cached settings change.
 */
object InvoiceValidator {

    /**
     * Numeric codes for each failure. The codes are not contiguous, since no constant uses 11, and
     * the two general errors are negative. The same constants serve as the flags that callers pass
     * to skip checks.
     */
    enum class ValidationError(val value: Int) {
        ERROR_NO_INTERNET(-2),
        COMMON_ERROR(-1),
        NOT_ENOUGH_RECIPIENT_NAME(0),
        NOT_ENOUGH_RECIPIENT_TEL(1),
        NOT_ENOUGH_TO_STREET(2),
        NOT_COMPLETED_SHIP_PARTNER(3),
        PROVINCE_LEVEL_4(4),
        NOT_ENOUGH_INFO_BRANCH(5),
        NOT_ENOUGH_DELIVERY_SERVICE(6),
        NOT_ENOUGH_POST_OFFICE(7),
        SERIAL_NOT_VALID(8),
        LOT_NOT_VALID(9),
        SERIAL_HAS_ARISEN(10),
        ITEM_EXCEED_IN_STOCK(12),
        CANCEL_ORDER_FAIL_FROM_PARTNER(13),
        ITEM_NOT_MAPPING(14),
        VALIDATE_SHIP_ZALO_FAIL(15),
        ITEM_EXTRA_IS_EMPTY(16),
        NOT_OPEN_SHIFT(17),
        NOT_ENOUGH_POST_OFFICE_BRANCH_ID_FOR_SHOPEE(18),
        NOT_ENOUGH_PICK_UP_ADDRESS_ID_FOR_SHOPEE(19),
        DEBT_AMOUNT_MORE_THAN_THE_RECEIVABLE_AMOUNT(20),
        ERROR_INIT_ORDER_FROM_OCM(21),
        ERROR_UPDATE_STATUS_ORDER_FROM_OCM(22),
        ERROR_USE_COUPON(23),
        DELETE_DEPOSIT_FAIL(24),
        ORDER_CANCELED_CONFLICT(25),
        ORDER_ACCEPT_CONFLICT(26),
        ORDER_REJECT_CONFLICT(27),
        ERROR_USE_POINT(28),
        OVER_WEIGHT_LIMIT(29),
        PRICE_POLICY_NOT_VALID(30),
        INVOICE_MINIMUM_VALUE(31),
        GHTK_ITEM_AMOUNT_INSURANCE(32),
        AHAMOVE_SERVICE_COD_AMOUNT_LIMIT(33);

        /**
         * Resolved through ResourceUtils on every access, not cached.
         * NOT_ENOUGH_POST_OFFICE_BRANCH_ID_FOR_SHOPEE reuses the NOT_ENOUGH_POST_OFFICE string, so
         * the two show the same text.
         */
        val title: String
            get() = when (this) {
                ERROR_NO_INTERNET -> ResourceUtils.getString(R.string.common_no_internet)
                COMMON_ERROR -> ResourceUtils.getString(R.string.common_msg_error)
                NOT_ENOUGH_RECIPIENT_NAME -> ResourceUtils.getString(R.string.msg_warning_not_enough_recipient_name)
                NOT_ENOUGH_RECIPIENT_TEL -> ResourceUtils.getString(R.string.msg_warning_not_enough_recipient_tel)
                NOT_ENOUGH_TO_STREET -> ResourceUtils.getString(R.string.msg_warning_not_enough_to_street)
                NOT_COMPLETED_SHIP_PARTNER -> ResourceUtils.getString(R.string.msg_warning_not_completed_ship_partner)
                PROVINCE_LEVEL_4 -> ResourceUtils.getString(R.string.msg_warning_province_level_4)
                NOT_ENOUGH_INFO_BRANCH -> ResourceUtils.getString(R.string.msg_warning_not_enough_info_branch)
                NOT_ENOUGH_DELIVERY_SERVICE -> ResourceUtils.getString(R.string.msg_warning_not_enough_delivery_service)
                NOT_ENOUGH_POST_OFFICE -> ResourceUtils.getString(R.string.msg_warning_not_enough_post_office)
                SERIAL_NOT_VALID -> ResourceUtils.getString(R.string.msg_warning_serial_not_valid)
                LOT_NOT_VALID -> ResourceUtils.getString(R.string.msg_warning_lot_not_valid)
                SERIAL_HAS_ARISEN -> ResourceUtils.getString(R.string.msg_warning_serial_has_arisen)
                ITEM_EXCEED_IN_STOCK -> ResourceUtils.getString(R.string.msg_warning_item_exceed_in_stock)
                CANCEL_ORDER_FAIL_FROM_PARTNER -> ResourceUtils.getString(R.string.msg_warning_cancel_order_fail_from_partner)
                ITEM_NOT_MAPPING -> ResourceUtils.getString(R.string.msg_warning_item_not_mapping)
                VALIDATE_SHIP_ZALO_FAIL -> ResourceUtils.getString(R.string.msg_warning_validate_ship_zalo_fail)
                ITEM_EXTRA_IS_EMPTY -> ResourceUtils.getString(R.string.msg_warning_item_extra_is_empty)
                NOT_OPEN_SHIFT -> ResourceUtils.getString(R.string.msg_warning_not_open_shift)
                NOT_ENOUGH_POST_OFFICE_BRANCH_ID_FOR_SHOPEE -> ResourceUtils.getString(R.string.msg_warning_not_enough_post_office)
                NOT_ENOUGH_PICK_UP_ADDRESS_ID_FOR_SHOPEE -> ResourceUtils.getString(R.string.msg_warning_not_enough_pick_up_address_id_for_shopee)
                DEBT_AMOUNT_MORE_THAN_THE_RECEIVABLE_AMOUNT -> ResourceUtils.getString(R.string.msg_warning_debt_amount_more_than_the_receivable_amount)
                ERROR_INIT_ORDER_FROM_OCM -> ResourceUtils.getString(R.string.msg_warning_not_error_init_order_from_ocm)
                ERROR_UPDATE_STATUS_ORDER_FROM_OCM -> ResourceUtils.getString(R.string.msg_warning_error_update_status_order_from_ocm)
                ERROR_USE_COUPON -> ResourceUtils.getString(R.string.msg_warning_error_use_coupon)
                DELETE_DEPOSIT_FAIL -> ResourceUtils.getString(R.string.msg_warning_delete_deposit_fail)
                ORDER_CANCELED_CONFLICT -> ResourceUtils.getString(R.string.order_msg_conflict_cancel)
                ORDER_ACCEPT_CONFLICT -> ResourceUtils.getString(R.string.order_msg_conflict_receipt)
                ORDER_REJECT_CONFLICT -> ResourceUtils.getString(R.string.order_msg_conflict_reject)
                ERROR_USE_POINT -> ResourceUtils.getString(R.string.msg_warning_error_use_point)
                OVER_WEIGHT_LIMIT -> ResourceUtils.getString(R.string.msg_warning_error_over_weight_limit)
                PRICE_POLICY_NOT_VALID -> ResourceUtils.getString(R.string.msg_warning_cashier_can_not_apply_price_policy)
                INVOICE_MINIMUM_VALUE -> ResourceUtils.getString(R.string.take_bill_msg_valite_invoice_value)
                GHTK_ITEM_AMOUNT_INSURANCE -> ResourceUtils.getString(R.string.item_amount_warning_title)
                AHAMOVE_SERVICE_COD_AMOUNT_LIMIT -> ResourceUtils.getString(R.string.msg_warning_ahamove_cod_amount)
            }
    }

    /**
     * Valid keeps its value private, so callers can only test the type. Invalid exposes the error
     * in status and an optional payload in data. The payload is a message string for most checks,
     * or the LotResult from the stock check.
     */
    sealed class ValidationResult<T> {
        class Valid<T>(private val value: T? = null) : ValidationResult<T>()
        class Invalid<T>(val status: ValidationError? = null, val data: T? = null) : ValidationResult<T>()
    }

    /**
     * Stock and payment checks run first and delivery checks run only if those pass. An invoice
     * with both a missing lot and a missing recipient therefore reports LOT_NOT_VALID. The suspend
     * stock check in validateInvoice is not part of this chain.
     */
    fun validateAll(data: SAInvoiceData, flags: List<ValidationError>): ValidationResult<String> {
        validateStockAndPayment(data, flags).let { if (it is ValidationResult.Invalid) return it }
        return validateDeliveryInfo(data, flags)
    }

    suspend fun validateInvoice(
        data: SAInvoiceData,
        flow: ESaleFlow,
        flags: List<ValidationError> = emptyList()
    ): ValidationResult<CheckItemInStockBL.CheckResult.LotResult> {
        return try {
            val result = CheckItemInStockBL.getInstance()
                .checkExceedInStock(data.saInvoice, data.listDetailAll, flow)
            // PassedResult is valid and DisabledResult becomes ERROR_NO_INTERNET. FailedResult
            // becomes COMMON_ERROR. LotResult depends on the flags below.
            when (result) {
                is CheckItemInStockBL.CheckResult.PassedResult -> ValidationResult.Valid()
                
                is CheckItemInStockBL.CheckResult.LotResult -> {
                    // The LotResult goes back as data so the caller receives the stock-check
                    // details together with the error. With ITEM_EXCEED_IN_STOCK in flags, the
                    // overage is accepted as valid.
                    if (ValidationError.ITEM_EXCEED_IN_STOCK !in flags) {
                        ValidationResult.Invalid(ValidationError.ITEM_EXCEED_IN_STOCK, result)
                    } else {
                        ValidationResult.Valid()
                    }
                }

                is CheckItemInStockBL.CheckResult.DisabledResult -> ValidationResult.Invalid(ValidationError.ERROR_NO_INTERNET)
                is CheckItemInStockBL.CheckResult.FailedResult -> ValidationResult.Invalid(ValidationError.COMMON_ERROR)
            }
        } catch (e: CancellationException) {
            // Cancellation has to be rethrown before the generic catch below. Otherwise a
            // cancelled coroutine would be swallowed and reported as COMMON_ERROR instead of
            // propagating to the caller.
            throw e
        } catch (e: Exception) {
            // Any other exception from the stock check is logged and reported as COMMON_ERROR instead of
            // being thrown to the caller.
            ExceptionLogger.logException(e)
            ValidationResult.Invalid(ValidationError.COMMON_ERROR)
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure that is not flagged. A flagged lot
     * or serial failure is ignored and the following checks still run.
     */
    fun validateStockAndPayment(data: SAInvoiceData, flags: List<ValidationError>): ValidationResult<String> {
        // 1. Lot Numbers
        val lotResult = validateLotNumbers(data)
        if (lotResult is ValidationResult.Invalid && ValidationError.LOT_NOT_VALID !in flags) return lotResult
        
        // 2. Serial Numbers
        val serialResult = validateSerialNumbers(data)
        if (serialResult is ValidationResult.Invalid && ValidationError.SERIAL_NOT_VALID !in flags) return serialResult

        // 3. Extra Items
        if (data.listDetailExtra.isEmpty() && ValidationError.ITEM_EXTRA_IS_EMPTY !in flags) {
            return ValidationResult.Invalid(ValidationError.ITEM_EXTRA_IS_EMPTY)
        }

        // 4. Shift
        if (AppSession.shiftRecord == null && ValidationError.NOT_OPEN_SHIFT !in flags) {
            return ValidationResult.Invalid(ValidationError.NOT_OPEN_SHIFT)
        }

        // 5. Debt
        val receivable = data.saInvoice.totalAmount - data.saInvoice.depositAmount
        if (data.saInvoice.debitAmount > 0 &&
            data.saInvoice.debitAmount > receivable &&
            ValidationError.DEBT_AMOUNT_MORE_THAN_THE_RECEIVABLE_AMOUNT !in flags
        ) {
            return ValidationResult.Invalid(ValidationError.DEBT_AMOUNT_MORE_THAN_THE_RECEIVABLE_AMOUNT)
        }

        return ValidationResult.Valid()
    }

    /**
     * Returns Valid at once when the lot option is off. Otherwise a line counts as lot-managed if
     * canSelectLot is true or its manageType is BY_LOT. The first such line with a null or empty
     * lotID fails, and its item name goes into the message.
     */
    fun validateLotNumbers(data: SAInvoiceData): ValidationResult<String> {
        if (!AppSession.dbOptionValue.isRequiredLotNo) return ValidationResult.Valid("")
        
        for (pm in data.listDetailAll) {
            // When invoiceDetail is null, manageType compares as null and is never BY_LOT, so the
            // line is checked only if canSelectLot is true. It then fails, because a null lotID
            // counts as empty, and the item name in the message is empty text.
            if (!pm.canSelectLot && pm.invoiceDetail?.manageType != ManagementType.BY_LOT.value) continue
            
            if (pm.invoiceDetail?.lotID.isNullOrEmpty()) {
                return ValidationResult.Invalid(
                    ValidationError.LOT_NOT_VALID,
                    ResourceUtils.getFormattedString(
                        R.string.take_bill_msg_validate_lot,
                        pm.invoiceDetail?.inventoryItemName ?: ""
                    )
                )
            }
        }
        return ValidationResult.Valid("")
    }

    /**
     * Gated the same way as the lot check, using isUseSerial, canSelectSerial and BY_SERIAL. A
     * line passes only when its serial count equals its quantity in base units, and the first
     * mismatch fails.
     */
    fun validateSerialNumbers(data: SAInvoiceData): ValidationResult<String> {
        if (!AppSession.dbOptionValue.isUseSerial) return ValidationResult.Valid("")
        
        for (pm in data.listDetailAll) {
            if (!pm.canSelectSerial && pm.invoiceDetail?.manageType != ManagementType.BY_SERIAL.value) continue
            
            // Quantity is multiplied by convertRate and made positive, so quantity -2 at rate 3
            // gives 6 and a return line needs six serials. A missing quantity or rate yields 0,
            // which matches only a line with no serials.
            val quantity = abs((pm.invoiceDetail?.quantity ?: 0.0) * (pm.invoiceDetail?.convertRate ?: 0.0))
            // Serials are stored as one comma-separated string and counted by splitting on commas.
            // "S1,S2" counts 2, and empty pieces are counted as well.
            val serials = if (pm.invoiceDetail?.serials.isNullOrEmpty()) 0.0 
                         else pm.invoiceDetail?.serials?.split(",")?.size?.toDouble() ?: 0.0

            // The two Doubles are compared exactly. InvoiceSerialHelper builds the mismatch
            // message from the expected quantity and the formatted serial count.
            if (quantity != serials) {
                return ValidationResult.Invalid(
                    ValidationError.SERIAL_NOT_VALID,
                    InvoiceSerialHelper.buildQuantityDescription(
                        pm,
                        quantity,
                        NumberFormatter.formatTrimmed(serials)
                    )
                )
            }
        }
        return ValidationResult.Valid("")
    }

    /**
     * Only the first serial detail for this item, serial and branch is used. If one exists, it
     * loads the branch's serials from that record's createdDate onward and drops entries whose
     * saInvoiceRefNo equals the given serial. It fails with SERIAL_HAS_ARISEN when any entries
     * remain, and no flags are consulted.
     */
    fun checkSerialArisen(serial: String, pm: SAInvoiceDetailWrapper, branchID: String): ValidationResult<String> {
        val invoiceDetail = pm.invoiceDetail
        val firstSerialDetail = InvoiceSerialHelper
            .getSerialDetails(invoiceDetail?.inventoryItemID, serial, branchID)
            .firstOrNull()

        if (firstSerialDetail != null) {
            val validSerials = InvoiceSerialHelper
                .getSerialsByDate(branchID, firstSerialDetail.createdDate)
                .filter { it.saInvoiceRefNo != serial }

            if (validSerials.isNotEmpty()) {
                return ValidationResult.Invalid(ValidationError.SERIAL_HAS_ARISEN, buildSerialArisenMessage(validSerials))
            }
        }
        return ValidationResult.Valid("")
    }

    /**
     * Lists at most two reference numbers and marks any others with an ellipsis. References A, B,
     * C give "A, B, ..."; a single A gives "A"; an empty list gives empty text. A null refNo is
     * shown as empty.
     */
    fun buildSerialArisenMessage(serials: List<SerialInfo>): String {
        var refNo = serials.firstOrNull()?.saInvoiceRefNo ?: ""
        if (serials.size > 1) refNo += ", ${serials[1].saInvoiceRefNo ?: ""}"
        if (serials.size > 2) refNo += ", ..."
        return ResourceUtils.getFormattedString(R.string.common_msg_validate_serial_arisen_delete_tag, refNo)
    }

    /**
     * Checks run top to bottom and the first unflagged failure wins. The recipient name, phone and
     * street come first, then the partner-specific address and partner completeness. After those
     * come the pickup branch, post office, delivery service and finally the amount limits for
     * delivery vouchers.
     */
    fun validateDeliveryInfo(data: SAInvoiceData, flags: List<ValidationError>): ValidationResult<String> {
        val invoice = data.saInvoice
        
        // 1. Basic Recipient Info
        if (invoice.recipientName.isNullOrEmpty() && ValidationError.NOT_ENOUGH_RECIPIENT_NAME !in flags) {
            return ValidationResult.Invalid(ValidationError.NOT_ENOUGH_RECIPIENT_NAME)
        }
        if (invoice.recipientTel.isNullOrEmpty() && ValidationError.NOT_ENOUGH_RECIPIENT_TEL !in flags) {
            return ValidationResult.Invalid(ValidationError.NOT_ENOUGH_RECIPIENT_TEL)
        }
        if (invoice.toStreet.isNullOrEmpty() && ValidationError.NOT_ENOUGH_TO_STREET !in flags) {
            return ValidationResult.Invalid(ValidationError.NOT_ENOUGH_TO_STREET)
        }

        // 2. GHTK Level 4 Validation
        if (invoice.vendorOrganization?.ocmPartnerID?.toLowerCase() == "ghtk" &&
            invoice.villageAddress.isNullOrEmpty() &&
            invoice.shippingPartnerType == CustomerType2.ORGANIZATION.value &&
            ValidationError.PROVINCE_LEVEL_4 !in flags
        ) {
            return ValidationResult.Invalid(
                ValidationError.PROVINCE_LEVEL_4,
                ResourceUtils.getString(R.string.delivery_info_msg_validate_province_level_4)
            )
        }

        // 3. Shipping Partner
        if (SAInvoiceBL.getInstance().isShippingPartnerMissing(invoice) && ValidationError.NOT_COMPLETED_SHIP_PARTNER !in flags) {
            return ValidationResult.Invalid(ValidationError.NOT_COMPLETED_SHIP_PARTNER)
        }

        // 4. Pickup Branch
        if (invoice.hasConnectedShippingPartner && ValidationError.NOT_ENOUGH_INFO_BRANCH !in flags) {
            // A null pickupBranch is looked up as an empty ID. When no branch is found, the
            // session branch is checked instead. Any non-empty warning text from SaleBusinessUtils
            // fails the check and is returned as data.
            val branchID = invoice.pickupBranch
            val branch = BranchDL.getInstance().findBranch(branchID ?: "") ?: AppSession.branch
            val warning = SaleBusinessUtils.getBranchAddressWarning(branch).toString()
            if (warning.isNotEmpty()) return ValidationResult.Invalid(ValidationError.NOT_ENOUGH_INFO_BRANCH, warning)
        }

        // 5. GHN Post Office
        if (invoice.vendorOrganization?.ocmPartnerID == "GHN" &&
            invoice.pickupType == DeliveryType.DROP_OFF.value &&
            invoice.postOfficeID.isNullOrEmpty() &&
            invoice.shippingPartnerType == CustomerType2.ORGANIZATION.value &&
            ValidationError.NOT_ENOUGH_POST_OFFICE !in flags
        ) {
            return ValidationResult.Invalid(
                ValidationError.NOT_ENOUGH_POST_OFFICE,
                ResourceUtils.getString(R.string.ship_info_msg_validate_post_office)
            )
        }

        // 6. Delivery Service
        if (invoice.shippingPartnerType == CustomerType2.ORGANIZATION.value &&
            invoice.vendorOrganization?.isConnected == true &&
            invoice.deliveryService.isNullOrEmpty() &&
            ValidationError.NOT_ENOUGH_DELIVERY_SERVICE !in flags
        ) {
            return ValidationResult.Invalid(
                ValidationError.NOT_ENOUGH_DELIVERY_SERVICE,
                ResourceUtils.getString(R.string.ship_info_msg_validate_service)
            )
        }
        if (invoice.hasConnectedShippingPartner && invoice.deliveryService.isNullOrEmpty() &&
            ValidationError.NOT_ENOUGH_DELIVERY_SERVICE !in flags
        ) {
            return ValidationResult.Invalid(
                ValidationError.NOT_ENOUGH_DELIVERY_SERVICE,
                ResourceUtils.getString(R.string.ship_info_msg_validate_service)
            )
        }

        // 7. Invoice Amount (e.g. GHTK insurance, Ahamove cod max)
        if (invoice.refType == VoucherType.DELIVERY.value) {
            val vendor = VendorDL.getInstance().getVendorById(invoice.shippingPartnerID ?: "")
            val isGhtk = "ghtk".equals(invoice.vendorOrganization?.ocmPartnerID, ignoreCase = true) ||
                         "ghtk".equals(vendor?.ocmPartnerID, ignoreCase = true)

            if (isGhtk) {
                // This check has no flag bypass, so a GHTK delivery with a null or zero
                // invoiceValueAmount always fails with INVOICE_MINIMUM_VALUE.
                if (invoice.invoiceValueAmount == null || invoice.invoiceValueAmount == 0.0) {
                    return ValidationResult.Invalid(
                        ValidationError.INVOICE_MINIMUM_VALUE,
                        ResourceUtils.getString(R.string.take_bill_msg_valite_invoice_value)
                    )
                }

                // Requires a value strictly above 3000000 and the cache setting turned on. A value
                // of 3000000 passes, while 3000001 fails unless GHTK_ITEM_AMOUNT_INSURANCE is
                // flagged.
                if (NumberFormatter.firstNonNull(invoice.invoiceValueAmount, 0.0)!! > 3000000 &&
                    MISACache.getInstance().shouldShowItemAmountWarning() &&
                    ValidationError.GHTK_ITEM_AMOUNT_INSURANCE !in flags
                ) {
                    return ValidationResult.Invalid(
                        ValidationError.GHTK_ITEM_AMOUNT_INSURANCE,
                        ResourceUtils.getString(R.string.item_amount_warning_title)
                    )
                }
            }

            val isAhamove = "AHM".equals(invoice.vendorOrganization?.ocmPartnerID, ignoreCase = true) ||
                            "AHM".equals(vendor?.ocmPartnerID, ignoreCase = true)

            // Applies only to COD invoices whose partner ID is AHM in either source, ignoring
            // case.
            if (isAhamove && invoice.isCOD) {
                // Maximum COD amount per Ahamove service
                val max = when (invoice.serviceID) {
                    "HAN-BIKE" -> 10000000.0
                    "HAN-EXPRESS" -> 10000000.0
                    "HAN-DG" -> 10000000.0
                    "HAN-SAMEDAY" -> 1000000.0
                    "HAN-POOL" -> 1000000.0
                    else -> Double.POSITIVE_INFINITY
                }
                // An unknown service ID gets an infinite limit and never fails. Example:
                // HAN-SAMEDAY with remainAmount 1500000 exceeds 1000000 and fails, with the limit
                // formatted into the message; exactly 1000000 passes. This check has no flag
                // bypass.
                if (invoice.remainAmount > max) {
                    return ValidationResult.Invalid(
                        ValidationError.AHAMOVE_SERVICE_COD_AMOUNT_LIMIT,
                        ResourceUtils.getFormattedString(
                            R.string.msg_warning_ahamove_cod_amount,
                            NumberFormatter.formatWithUnit(max, true)
                        )
                    )
                }
            }
        }

        return ValidationResult.Valid()
    }

    /**
     * Returns true when the rule does not apply, meaning the partner type is not ORGANIZATION or
     * the vendor is not connected. Otherwise it returns true only if deliveryService is set, which
     * matches the first delivery-service condition above without flags.
     */
    fun isDeliveryServiceValid(invoice: SAInvoice): Boolean {
        if (invoice.shippingPartnerType != CustomerType2.ORGANIZATION.value ||
            invoice.vendorOrganization?.isConnected != true) return true
        return !invoice.deliveryService.isNullOrEmpty()
    }

    /**
     * Checks an online order in three stages: every detail must be mapped to an item, then
     * channel-specific shipping data must be present, then the price policy must resolve.
     */
    fun validateOrder(
        order: SAOrder,
        details: List<SAOrderDetail>,
        flags: List<ValidationError>
    ): ValidationResult<String> {
        for (detail in details) {
            // The first unmapped detail fails the whole order, and the message names the order
            // number rather than the item.
            if (!detail.isMappedItem && ValidationError.ITEM_NOT_MAPPING !in flags) {
                return ValidationResult.Invalid(
                    ValidationError.ITEM_NOT_MAPPING,
                    ResourceUtils.getFormattedString(
                        R.string.common_msg_error_order_item_not_mapping,
                        order.orderNo ?: ""
                    )
                )
            }
        }

        val ocmChannel = order.ocmChannelID
        // LAZADA orders skip all channel checks. Channels other than ZALO and SHOPEE also pass
        // through without checks here.
        if (ocmChannel != OrderChannel.LAZADA.channelID) {
            if (ocmChannel == OrderChannel.ZALO.channelID) {
                // ZALO orders shipped by a partner other than ZaloShop fail while their status is
                // ZALO_NEW or ZALO_PROCESSING. Orders in any later status pass.
                if (order.ocmShippingPartnerID != LogisticPartner.ZaloShop.logisticPartnerID) {
                    val status = order.ecomOrderStatus
                    if ((status == EcomOrderStatus.ZALO_NEW.value || status == EcomOrderStatus.ZALO_PROCESSING.value) &&
                        ValidationError.VALIDATE_SHIP_ZALO_FAIL !in flags
                    ) {
                        return ValidationResult.Invalid(ValidationError.VALIDATE_SHIP_ZALO_FAIL)
                    }
                }
            } else if (ocmChannel == OrderChannel.SHOPEE.channelID) {
                // These checks apply only to SHOPEE orders that are ready to ship. A pickupType of
                // 0 triggers both of them, so a missing post office branch is reported before a
                // missing pickup address.
                if (order.postOfficeBranchIDForShopee == null && order.isReadyToShip &&
                    (order.pickupType == DeliveryType.DROP_OFF.value || order.pickupType == 0) &&
                    ValidationError.NOT_ENOUGH_POST_OFFICE_BRANCH_ID_FOR_SHOPEE !in flags
                ) {
                    return ValidationResult.Invalid(ValidationError.NOT_ENOUGH_POST_OFFICE_BRANCH_ID_FOR_SHOPEE)
                }
                if (order.pickupAddressIDForShopee == null && order.isReadyToShip &&
                    (order.pickupType == DeliveryType.PICK_UP.value || order.pickupType == 0) &&
                    ValidationError.NOT_ENOUGH_PICK_UP_ADDRESS_ID_FOR_SHOPEE !in flags
                ) {
                    return ValidationResult.Invalid(ValidationError.NOT_ENOUGH_PICK_UP_ADDRESS_ID_FOR_SHOPEE)
                }
            }
        }

        // A new PricePolicyBL is built and reloaded on each call, so the lookup sees the policies
        // as currently loaded. A policy ID absent from that list fails, and a null pricePolicyID
        // skips the check.
        if (order.pricePolicyID != null) {
            val pricePolicyBL = PricePolicyBL()
            pricePolicyBL.reloadPricePolicies()
            val pricePolicy = pricePolicyBL.pricePolicies.firstOrNull {
                it.pricePolicyID == order.pricePolicyID
            }
            if (pricePolicy == null) {
                return ValidationResult.Invalid(
                    ValidationError.PRICE_POLICY_NOT_VALID,
                    ResourceUtils.getString(R.string.msg_warning_cashier_can_not_apply_price_policy)
                )
            }
        }

        return ValidationResult.Valid()
    }

    fun validateSendoCancel(
        order: SAOrder,
        flags: List<ValidationError> = emptyList()
    ): ValidationResult<String> {
        // Only SENDO orders are checked, and any other channel is valid. A SENDO order fails
        // unless its status is SENDO_NEW or SENDO_DELAY. The message is a fixed literal rather
        // than a string resource.
        if (order.ocmChannelID == OrderChannel.SENDO.channelID) {
            val status = order.ecomOrderStatus
            if (status != EcomOrderStatus.SENDO_NEW.value && status != EcomOrderStatus.SENDO_DELAY.value &&
                ValidationError.CANCEL_ORDER_FAIL_FROM_PARTNER !in flags
            ) {
                return ValidationResult.Invalid(
                    ValidationError.CANCEL_ORDER_FAIL_FROM_PARTNER,
                    "Nếu Đơn từ SENDO có trạng thái là SENDO_New hoặc SENDO_Delay thì không cho hủy nhé"
                )
            }
        }
        return ValidationResult.Valid()
    }
}
