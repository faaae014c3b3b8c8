package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class AspNetUserClaimsBase {
    var ClaimType: String? = null
    var ClaimValue: String? = null
    var UserId: String = ""
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    /**
     * Id is an Int here, unlike the string ids of roles and users.
     */
    var Id: Int = 0

}
