/*
 * Names four recipient fields as constants: RECEIVER, TEL, ADDRESS and PROVINCE_LV4.
 */
package app.delivery.receiver

enum class RecipientField {
    RECEIVER,
    TEL,
    ADDRESS,
    PROVINCE_LV4
}
