/*
 * Lists order states from several sales channels, each in its own block of codes: 1xx for Shopee,
 * 2xx for Lazada, 3xx for Zalo, 400 to 414 for Sendo, 5xx for mobile, and -1 for canceled.
 * fromCode turns a stored code into a state.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class EcomOrderStatus(var value: Int) {
    ECOM_CANCELED(-1),
    SHOPEE_WAITING_TO_ACCEPT(101),
    SHOPEE_NOT_READY_TO_SHIP_PICKUP_AND_DROPOFF(102),
    SHOPEE_NOT_READY_TO_SHIP_PICKUP(103),
    SHOPEE_NOT_READY_TO_SHIP_DROP_OFF(104),
    SHOPEE_NOT_READY_TO_SHIP_NOT_SUPPORT_SHIPPING(105),
    /**
     * Shopee jumps from 105 to 110, so codes 106 to 109 have no state.
     */
    SHOPEE_READY_TO_SHIP(110),
    LAZADA_EXAMPLE1(201),
    LAZADA_EXAMPLE2(202),
    LAZADA_UNPAID(203),
    LAZADA_PENDING(204),
    LAZADA_READY_TO_SHIP(205),
    ZALO_NEW(301),
    ZALO_PROCESSING(302),
    ZALO_CONFIRMED(303),
    ZALO_DELIVERING(304),
    ZALO_COMPLETE(305),
    ZALO_CANCELLED(306),
    ZALO_RETURNED(307),
    /**
     * The Sendo block starts at 400, while every other block starts at x01.
     */
    SENDO_NEW(400),
    SENDO_PROCESSING(401),
    SENDO_SHIPPING(402),
    SENDO_POD(403),
    SENDO_COMPLETED(404),
    SENDO_CLOSED(405),
    SENDO_DELAYING(406),
    SENDO_DELAY(407),
    SENDO_CANCELLED(408),
    SENDO_SPLITTING(409),
    SENDO_SPLITTED(410),
    SENDO_MERGING(411),
    SENDO_WAITINGSENDO(412),
    SENDO_RETURNING(413),
    SENDO_RETURNED(414),
    /**
     * There is no 502, so fromCode sends 502 to ECOM_CANCELED.
     */
    MOBILE_SENT(501),
    MOBILE_REJECT(503),
    MOBILE_CANCELED(504),
    MOBILE_RECEIPT(505);

    companion object {
        /**
         * Each listed positive code maps to its own state. Both -1 and any unknown code, such as
         * 106 or 502, give ECOM_CANCELED, so a canceled result can also mean the code was not
         * recognized.
         */
        fun fromCode(code: Int): EcomOrderStatus {
            return when (code) {
                101 -> SHOPEE_WAITING_TO_ACCEPT
                102 -> SHOPEE_NOT_READY_TO_SHIP_PICKUP_AND_DROPOFF
                103 -> SHOPEE_NOT_READY_TO_SHIP_PICKUP
                104 -> SHOPEE_NOT_READY_TO_SHIP_DROP_OFF
                105 -> SHOPEE_NOT_READY_TO_SHIP_NOT_SUPPORT_SHIPPING
                110 -> SHOPEE_READY_TO_SHIP
                201 -> LAZADA_EXAMPLE1
                202 -> LAZADA_EXAMPLE2
                203 -> LAZADA_UNPAID
                204 -> LAZADA_PENDING
                205 -> LAZADA_READY_TO_SHIP
                301 -> ZALO_NEW
                302 -> ZALO_PROCESSING
                303 -> ZALO_CONFIRMED
                304 -> ZALO_DELIVERING
                305 -> ZALO_COMPLETE
                306 -> ZALO_CANCELLED
                307 -> ZALO_RETURNED
                400 -> SENDO_NEW
                401 -> SENDO_PROCESSING
                402 -> SENDO_SHIPPING
                403 -> SENDO_POD
                404 -> SENDO_COMPLETED
                405 -> SENDO_CLOSED
                406 -> SENDO_DELAYING
                407 -> SENDO_DELAY
                408 -> SENDO_CANCELLED
                409 -> SENDO_SPLITTING
                410 -> SENDO_SPLITTED
                411 -> SENDO_MERGING
                412 -> SENDO_WAITINGSENDO
                413 -> SENDO_RETURNING
                414 -> SENDO_RETURNED
                501 -> MOBILE_SENT
                503 -> MOBILE_REJECT
                504 -> MOBILE_CANCELED
                505 -> MOBILE_RECEIPT
                else -> ECOM_CANCELED
            }
        }
    }
}
