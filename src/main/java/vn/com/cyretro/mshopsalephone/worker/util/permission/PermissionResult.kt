/*
 * Reports which permissions were denied; all are granted exactly when none were denied.
 */
package vn.com.cyretro.mshopsalephone.worker.util.permission

class PermissionResult(
    val deniedPermissions: List<String>,
    private val grantedPermissions: List<String>
) {
    fun isAllGranted() = deniedPermissions.isEmpty()
}
