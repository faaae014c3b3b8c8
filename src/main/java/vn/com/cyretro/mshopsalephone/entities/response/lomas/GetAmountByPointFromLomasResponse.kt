package vn.com.cyretro.mshopsalephone.entities.response.lomas

class GetAmountByPointFromLomasResponse() {

    var Code: Int? = null

    var Success: Boolean = false

    /**
     * The amount therefore sits two levels down, at Data.Data.
     */
    var Data: GetAmountByPointFromLomasData? = null
}
