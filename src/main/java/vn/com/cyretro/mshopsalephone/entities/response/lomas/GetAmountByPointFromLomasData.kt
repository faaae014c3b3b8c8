package vn.com.cyretro.mshopsalephone.entities.response.lomas

class GetAmountByPointFromLomasData() {

    /**
     * Here Data is the amount itself, a bare Double, not another wrapper.
     */
    var Data: Double? = null

    var Code: Int? = null

    var Success: Boolean = false
}
