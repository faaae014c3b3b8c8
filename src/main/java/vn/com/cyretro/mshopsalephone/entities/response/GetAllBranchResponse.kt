package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.Branch

class GetAllBranchResponse {
    var Success: Boolean = false
    private set
    var Code: Int = 0
    private set

    /**
     * Unlike Success and Code, Data has a public setter.
     */
    var Data: List<Branch>? = null
}
