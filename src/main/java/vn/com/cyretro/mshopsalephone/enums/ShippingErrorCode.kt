/*
 * Lists shipping error codes: 1000 to 1007 for general errors, 5000s for the Ahamove partner, and
 * two codes in the 2200s.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class ShippingErrorCode(val value: Int) {
    AlreadyProcessed(1000),
    NotConnectShippingPartner(1001),
    CreateShippingOrderFailed(1002),
    CalculateFeeFailed(1003),
    OrderNotFound(1004),
    NotAllowCancel(1005),
    InvalidLocation(1006),
    InvalidOrderStatus(1007),
    Ahamove_RequiredParam(5000),
    Ahamove_NotAuthorized(5001),
    Ahamove_NotAllowed(5002),
    Ahamove_AccountDeactived(5003),
    Ahamove_NotFound(5004),
    /**
     * No constant has the code 5005 or 5007.
     */
    Ahamove_NotValid(5006),
    Ahamove_RequestTimeout(5008),
    Ahamove_EmailExisted(5009),
    Ahamove_NotValidOrderStatus(5010),
    Ahamove_AddressNotFound(5011),
    Ahamove_TotalPayNotValid(5012),
    Ahamove_PathNotFound(5013),
    Ahamove_SuppNotFound(5014),
    Ahamove_BookingTimeNotValid(5015),
    Ahamove_DistanceNotValid(5016),
    Ahamove_NotAllowCOD(5017),
    Ahamove_LargeCOD(5018),
    Ahamove_ConcurrentOrder(5019),
    Ahamove_PromoNotValid(5020),
    Ahamove_StatusNotValid(5021),
    /**
     * These two codes fall outside the 1000 and 5000 blocks but are declared last, so the order of
     * the constants does not follow their values.
     */
    PausingDelivery(2223),
    MaxItemWeight(2232),
}
