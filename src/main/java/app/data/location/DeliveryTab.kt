/*
 * Delivery form tabs, in the order the pager titles its pages.
 */
package app.data.location

enum class DeliveryTab {
    RECEIVER_INFO,
    SHIP_INFO,
    PACKAGE_INFO
}
