/*
 * Gson model holding three optional yes/no flags.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import com.google.gson.annotations.SerializedName

/**
 * Each flag defaults to false but stays nullable, so a JSON null gives null rather than false. The
 * AllowCheck key maps to isAllowCheck.
 */
data class EcomOther(
    @SerializedName("IsPostOffice")
    val isPostOffice: Boolean? = false,
    @SerializedName("IsDeclareValue")
    val isDeclareValue: Boolean? = false,
    @SerializedName("AllowCheck")
    val isAllowCheck: Boolean? = false
)
