package vn.com.cyretro.mshopsalephone.business

/**
 * Errors the server reports on an order operation (accept, change status, take payment).
 */
object OrderErrors {

    /**
     * Named as the server names them.
     */
    enum class OrderError {
        PaymentItemNotExist,
        CannotChangeStatusWhenOrderHasBeforeStatusMissing,
        CannotChangeStatusWhenOrderInStatusAttemptedDelivery,
        CannotChangeStatusWhenOrderInStatusReturned,
        CreateOrderMustOpenShift,
        CashierCannotApplyPricePolicy,
        CouponLimitExceeded,
        OrderStatusWasChangedByAnotherUser,
        OrderStatusWasChangedByAnotherUserWithoutReason,
        OrderTakePaymentsWhenChangeStatus,
        OrderTakePaymentsWhenChangeStatusShipping,
        RefundOrderResponse,
        ResponseDisconnected,
        SecurityCodeInvall
    }
}
