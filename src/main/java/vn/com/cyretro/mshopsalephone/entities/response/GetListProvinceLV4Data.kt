package vn.com.cyretro.mshopsalephone.entities.response

class GetListProvinceLV4Data {
    /**
     * ProvinceLevel4 starts as an empty list, so an unset field reads as empty.
     */
    var ProvinceLevel4: List<String> = arrayListOf()
}
