package vn.com.cyretro.mshopsalephone.entities.response.lomas

class GetAddPointFromLomasResponse() {

    var Code: Int? = null

    var Success: Boolean = false

    /**
     * This nested result has its own Code and Success, separate from the ones in this wrapper.
     */
    var Data: AddPointToLomasResult? = null
}
