/*
 * Holds a request for a two-step authentication code, with context defaulting to twoFactorAuthen.
 * The @field: targets put both annotations on the backing fields, where Gson reads SerializedName.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class CodeAuthen2StepParam (
    var value: String? = null,
    var context: String? = "twoFactorAuthen",
    @field:ColumnMapping(columnName = "Language") @field:SerializedName("Language") var language: String? = null,
    @field:ColumnMapping(columnName = "CompanyCode") @field:SerializedName("CompanyCode") var companyCode: String? = null,
    @field:ColumnMapping(columnName = "AccessToken") @field:SerializedName("AccessToken") var accessToken: String? = null
)
