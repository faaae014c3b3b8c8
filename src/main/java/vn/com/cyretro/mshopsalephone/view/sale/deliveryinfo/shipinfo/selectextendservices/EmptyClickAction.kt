/*
 * No-op click callback used as a default until a real one is set.
 */
package vn.com.cyretro.mshopsalephone.view.sale.deliveryinfo.shipinfo.selectextendservices

object EmptyClickAction : () -> Unit {
    override fun invoke() {
    }
}
