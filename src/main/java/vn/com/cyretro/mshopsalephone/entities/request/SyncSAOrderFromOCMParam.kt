package vn.com.cyretro.mshopsalephone.entities.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Parcelize
class SyncSAOrderFromOCMParam(
        var ListOrderNo: ArrayList<String> = ArrayList(),
        var FromDate: Date? = null,
        var ToDate: Date? = null,
        var CompanyCode: String? = null,
        var OCMChannelID: String? = null,
        var BranchID: String? = null,
        var TypeSync: Int? = null
) : Parcelable
