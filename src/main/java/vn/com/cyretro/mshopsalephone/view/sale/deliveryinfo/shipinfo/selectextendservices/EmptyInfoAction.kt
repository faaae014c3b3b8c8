/*
 * No-op callback used as ChipAdapter's default info handler until one is assigned.
 */
package vn.com.cyretro.mshopsalephone.view.sale.deliveryinfo.shipinfo.selectextendservices

object EmptyInfoAction : () -> Unit {
    override fun invoke() {
    }
}
