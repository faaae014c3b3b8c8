package vn.com.cyretro.mshopsalephone.entities.response

import com.google.gson.annotations.SerializedName

class GetListProvinceLV4Data {
    /**
     * ProvinceLevel4 starts as an empty list, so an unset field reads as empty.
     */
    @SerializedName("ProvinceLevel4")
    var provinceLevel4: List<String> = arrayListOf()
}
