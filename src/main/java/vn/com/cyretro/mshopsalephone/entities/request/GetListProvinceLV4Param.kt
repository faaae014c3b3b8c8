/*
 * Carries an address split into province, district and ward, plus branch, company, partner and
 * integration identifiers, as input for a province list lookup. Every property starts null and is
 * set one at a time after construction. Each one is mapped by its own name to a procedure column
 * and a JSON key.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetListProvinceLV4Param {
    /**
     * Free-text address kept alongside the structured parts below. Gson leaves null properties out
     * of its output by default, so an unset field is not sent at all.
     */
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "CompanyCode")
    @SerializedName("CompanyCode")
    var companyCode: String? = null
    @ColumnMapping(columnName = "DistrictCode")
    @SerializedName("DistrictCode")
    var districtCode: String? = null
    @ColumnMapping(columnName = "DistrictName")
    @SerializedName("DistrictName")
    var districtName: String? = null
    @ColumnMapping(columnName = "IntegrationApplication")
    @SerializedName("IntegrationApplication")
    var integrationApplication: String? = null
    @ColumnMapping(columnName = "Partner")
    @SerializedName("Partner")
    var partner: String? = null
    /**
     * Province, district and ward each have a separate code and name property, so a caller may
     * fill either one or both.
     */
    @ColumnMapping(columnName = "ProvinceCode")
    @SerializedName("ProvinceCode")
    var provinceCode: String? = null
    @ColumnMapping(columnName = "ProvinceName")
    @SerializedName("ProvinceName")
    var provinceName: String? = null
    @ColumnMapping(columnName = "WardCode")
    @SerializedName("WardCode")
    var wardCode: String? = null
    @ColumnMapping(columnName = "WardName")
    @SerializedName("WardName")
    var wardName: String? = null
}
