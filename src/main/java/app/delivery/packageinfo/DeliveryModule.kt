/*
 * Declares an empty delivery module type with no members of its own.
 */
package app.delivery.packageinfo

interface DeliveryModule {
}
