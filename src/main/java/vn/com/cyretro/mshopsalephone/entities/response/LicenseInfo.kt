/*
 * License details for the current subscription: product pack code and name, app URL, status and
 * type, branch and device limits, duration, start and expiry, subscriber number, sub-app, and the
 * remain and overdue counters. Gson or the column mapper fills it by key name.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

class LicenseInfo {
    @ColumnMapping(columnName = "ProductPackCode")
    @SerializedName("ProductPackCode")
    var productPackCode: String? = null
    @ColumnMapping(columnName = "ProductPackName")
    @SerializedName("ProductPackName")
    var productPackName: String? = null
    @ColumnMapping(columnName = "ApplicationURL")
    @SerializedName("ApplicationURL")
    var applicationURL: String? = null
    /**
     * Non-null with a default of 0, so a missing key can't be told apart from a real 0.
     */
    @ColumnMapping(columnName = "Status")
    @SerializedName("Status")
    var status: Int = 0
    /**
     * Unlike status, this is nullable, so a missing key stays null here.
     */
    @ColumnMapping(columnName = "LicenseType")
    @SerializedName("LicenseType")
    var licenseType: Int? = null
    @ColumnMapping(columnName = "NumberOfBranch")
    @SerializedName("NumberOfBranch")
    var numberOfBranch: Int = 0
    @ColumnMapping(columnName = "DeviceQuantity")
    @SerializedName("DeviceQuantity")
    var deviceQuantity: Int = 0
    @ColumnMapping(columnName = "Duration")
    @SerializedName("Duration")
    var duration: Int = 0
    /**
     * Parsed into a Date by the date format the Gson or mapper setup uses; a value it can't parse
     * fails there.
     */
    @ColumnMapping(columnName = "ExpiredDate")
    @SerializedName("ExpiredDate")
    var expiredDate: Date? = null
    /**
     * Kept as the raw string from the reply, unlike expiredDate, so any comparison with it needs
     * its own parsing.
     */
    @ColumnMapping(columnName = "StartDate")
    @SerializedName("StartDate")
    var startDate: String? = null
    @ColumnMapping(columnName = "SubscriberNo")
    @SerializedName("SubscriberNo")
    var subscriberNo: String? = null
    @ColumnMapping(columnName = "SubApp")
    @SerializedName("SubApp")
    var subApp: String? = null
    /**
     * Remain and overDue default to 0 when their keys are missing.
     */
    @ColumnMapping(columnName = "Remain")
    @SerializedName("Remain")
    var remain: Int = 0
    @ColumnMapping(columnName = "OverDue")
    @SerializedName("OverDue")
    var overDue: Int = 0

}
