package vn.com.cyretro.mshopsalephone.entities.response.lomas

class AddPointToLomasResult() {

    var Code: Int? = null

    /**
     * Starts as false and is not nullable, while Code and Data both start as null.
     */
    var Success: Boolean = false

    var Data: AddPointToLomasData? = null
}
