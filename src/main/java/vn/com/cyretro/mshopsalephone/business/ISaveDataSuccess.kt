/*
 * Wraps optional invoice data as a Parcelable, for passing after a successful save.
 */
package vn.com.cyretro.mshopsalephone.business

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

interface ISaveDataSuccess {
    @Parcelize
    data class Data(val data: SAInvoiceData?) : Parcelable
}
