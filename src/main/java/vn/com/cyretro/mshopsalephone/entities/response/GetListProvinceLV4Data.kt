/*
 * Holds the ProvinceLevel4 list of strings, empty by default so an absent key still yields a list
 * to iterate.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetListProvinceLV4Data {
    @ColumnMapping(columnName = "ProvinceLevel4")
    @SerializedName("ProvinceLevel4")
    var provinceLevel4: List<String> = arrayListOf()
}
