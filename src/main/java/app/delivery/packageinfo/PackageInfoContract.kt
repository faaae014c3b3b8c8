/*
 * Presenter contract the fragment calls to start loading and to read the invoice being edited.
 */
package app.delivery.packageinfo

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

interface PackageInfoContract : Presenter {
    fun loadData()
    fun getInvoice() : SAInvoice?
}
