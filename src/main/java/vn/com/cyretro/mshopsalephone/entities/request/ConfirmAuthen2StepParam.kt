/*
 * Holds everything sent to confirm a two-step authentication code: the code, the user and client
 * identity with scopes, a description of the device and its OS, the remember and
 * app-authentication flags, and the company code and access token. Every value defaults to null,
 * so a no-argument instance is empty and callers set only what they have.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ConfirmAuthen2StepParam(
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: String? = null,
    @field:ColumnMapping(columnName = "Username") @field:SerializedName("Username") var username: String? = null,
    @field:ColumnMapping(columnName = "ClientId") @field:SerializedName("ClientId") var clientId: String? = null,
    @field:ColumnMapping(columnName = "Scopes") @field:SerializedName("Scopes") var scopes: String? = null,
    @field:ColumnMapping(columnName = "DeviceId") @field:SerializedName("DeviceId") var deviceId: String? = null,
    @field:ColumnMapping(columnName = "UserAgent") @field:SerializedName("UserAgent") var userAgent: String? = null,
    @field:ColumnMapping(columnName = "ClientIP") @field:SerializedName("ClientIP") var clientIP: String? = null,
    @field:ColumnMapping(columnName = "DeviceType") @field:SerializedName("DeviceType") var deviceType: String? = null,
    @field:ColumnMapping(columnName = "DeviceName") @field:SerializedName("DeviceName") var deviceName: String? = null,
    @field:ColumnMapping(columnName = "DeviceModel") @field:SerializedName("DeviceModel") var deviceModel: String? = null,
    @field:ColumnMapping(columnName = "DeviceMemory") @field:SerializedName("DeviceMemory") var deviceMemory: String? = null,
    @field:ColumnMapping(columnName = "DeviceBrand") @field:SerializedName("DeviceBrand") var deviceBrand: String? = null,
    @field:ColumnMapping(columnName = "OSName") @field:SerializedName("OSName") var osName: String? = null,
    @field:ColumnMapping(columnName = "OSVersion") @field:SerializedName("OSVersion") var osVersion: String? = null,
    @field:ColumnMapping(columnName = "Platform") @field:SerializedName("Platform") var platform: String? = null,
    @field:ColumnMapping(columnName = "ScreenResolution") @field:SerializedName("ScreenResolution") var screenResolution: String? = null,
    @field:ColumnMapping(columnName = "HardwareConcurrency") @field:SerializedName("HardwareConcurrency") var hardwareConcurrency: String? = null,
    @field:ColumnMapping(columnName = "Remember") @field:SerializedName("Remember") var remember: Boolean? = null,
    @field:ColumnMapping(columnName = "IsAppAuthen") @field:SerializedName("IsAppAuthen") var isAppAuthen: Boolean? = null,
    @field:ColumnMapping(columnName = "CompanyCode") @field:SerializedName("CompanyCode") var companyCode: String? = null,
    @field:ColumnMapping(columnName = "AccessToken") @field:SerializedName("AccessToken") var accessToken: String? = null
)
