package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class AspNetUsersBase {
    var UserName: String = ""
    var Id: String = ""
    /**
     * Starts at zero for a new user row.
     */
    var AccessFailedCount: Int = 0
    var PhoneNumberConfirmed: Boolean = false
    var Email: String? = null
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    var SecurityStamp: String? = null
    var LockoutEnabled: Boolean = false
    var TwoFactorEnabled: Boolean = false
    var EmailConfirmed: Boolean = false
    /**
     * PasswordHash is nullable, so a user row can exist without one.
     */
    var PasswordHash: String? = null
    var PhoneNumber: String? = null
    var LockoutEndDateUtc: java.util.Date? = null

}
