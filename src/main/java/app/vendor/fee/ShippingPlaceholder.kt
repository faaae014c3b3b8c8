/*
 * Declares an empty class with no members or behaviour.
 */
package app.vendor.fee

class ShippingPlaceholder
