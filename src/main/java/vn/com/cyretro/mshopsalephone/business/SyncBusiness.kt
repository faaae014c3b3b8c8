package vn.com.cyretro.mshopsalephone.business

/**
 * Outcomes of saving an order and syncing it with the server.
 */
object SyncBusiness {

    /**
     * Why an order save or its sync failed; the screen reacts to each one (SaleOrderSaveCoroutine).
     */
    enum class SyncError {
        /** The session has expired: the user must log in again. */
        LOGIN,
        /** Another refresh is already running. */
        ALLOW_MULTI_REFRESH,
        /** The order already exists on the server. */
        EXITED,
        /** The order was deleted on the server. */
        DELETED,
        /** A shift must be open on the opening day before the order can be delivered. */
        EXISTED_DISPLAY_OPENING_DAY,
        /** The licence's invoice limit is reached; the server's message tells the user. */
        MAX_BIL,
        /** The server warns with a message of its own. */
        WARNING,
        /** No account to take the payment into. */
        ACCOUNT,
        /** The amount taken must be entered. */
        ENTER_TAKE_MONEY,
        /** The order has no lines. */
        EMPTY_ORDER,
        /** The order changed on the server and must be updated first. */
        ERROR_NEED_UPDATE_ORDER,
        /** The coupon could not be used. */
        COUPON_ERROR,
        /** No connection to the server. */
        NETWORK
    }
}
