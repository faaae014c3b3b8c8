/*
 * Memberless implementation of DeliveryModule; the package info fragment builds one per presenter.
 */
package app.delivery.packageinfo

class DeliveryModuleImpl : DeliveryModule {
}
