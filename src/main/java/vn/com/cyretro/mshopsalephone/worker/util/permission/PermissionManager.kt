/*
 * Requests Android runtime permissions for an activity and returns the outcome as a
 * PermissionResult through a callback. Each public request method builds its permission list and
 * passes it, with a fixed request code, to the private requestPermissions. That method asks the
 * system only for permissions not yet granted, after storing the callback in PermissionCallbacks
 * under the request code. The activity must forward its own onRequestPermissionsResult here so the
 * stored callback is found, invoked and removed. Each request kind has a single code, so a second
 * request of that kind made before the answer arrives replaces the stored callback.
 */
package vn.com.cyretro.mshopsalephone.worker.util.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import app.base.BaseActivity
import app.util.ExceptionLogger

object PermissionManager {
    /** This object itself, for callers that reach it as `PermissionManager.instance`. */
    @JvmField
    val instance: PermissionManager = this

    /**
     * Used by requestStoragePermissions, whose list also holds Bluetooth and location permissions.
     * Each kind has its own code so it keeps its own callback entry.
     */
    private const val REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 102

    private const val REQUEST_CAMERA_PERMISSION = 103

    private const val REQUEST_READ_EXTERNAL_STORAGE_PERMISSION = 104

    /**
     * Hàm xin quyền
     */
    private fun requestPermissions(
        activity: Activity,
        requestCode: Int,
        callback: ((PermissionResult) -> Unit),
        vararg permission: String
    ) {
        // This throw happens outside the try, so the callback is not invoked. Every public caller
        // here catches and only logs the exception.
        if (activity !is BaseActivity) {
            throw Exception("activity phải kế thừa từ BaseActivity thì mới xin quyền được")
        }
        try {
            // Below API 23 there are no runtime permissions, so every permission is reported
            // granted at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only permissions still missing are collected, so the system is asked only about
                // those.
                val unRegisterPermissionList = mutableListOf<String>()
                for (per in permission) {
                    val isPermissionGranted =
                        activity.checkSelfPermission(per) == PackageManager.PERMISSION_GRANTED
                    if (!isPermissionGranted) {
                        unRegisterPermissionList.add(per)
                    }
                }
                if (unRegisterPermissionList.isNotEmpty()) {
                    // The callback is registered before the request so it already exists when the
                    // asynchronous result arrives.
                    PermissionCallbacks.registerCallback(callback, requestCode)
                    // The result lists only this subset. Permissions that were already granted are
                    // absent from the PermissionResult delivered later.
                    ActivityCompat.requestPermissions(
                        activity,
                        unRegisterPermissionList.toTypedArray(), requestCode,
                    )
                } else {
                    // If everything is already granted, the callback runs synchronously, before
                    // this method returns.
                    callback.invoke(
                        PermissionResult(
                            deniedPermissions = mutableListOf(),
                            grantedPermissions = permission.toMutableList()
                        )
                    )
                }
            } else {
                callback.invoke(
                    PermissionResult(
                        deniedPermissions = mutableListOf(),
                        grantedPermissions = permission.toMutableList()
                    )
                )
            }
        } catch (e: Exception) {
            // On any failure, every requested permission is reported denied, and then the
            // exception is logged.
            callback.invoke(
                PermissionResult(
                    deniedPermissions = permission.toMutableList(),
                    grantedPermissions = mutableListOf()
                )
            )
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Hàm bắt kết quả sau khi xin quyền
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        try {
            // An empty grantResults array dispatches nothing, and the callback stays registered
            // under its code.
            if (grantResults.isNotEmpty()) {
                val deniedPermissions = mutableListOf<String>()
                val grantedPermissions = mutableListOf<String>()
                // permissions and grantResults are parallel arrays matched by index.
                for (index in grantResults.indices) {
                    // Any value other than PERMISSION_DENIED counts as granted.
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        deniedPermissions.add(permissions[index])
                    } else {
                        grantedPermissions.add(permissions[index])
                    }
                }
                val result = PermissionResult(
                    grantedPermissions = grantedPermissions, deniedPermissions = deniedPermissions
                )
                // This invokes and removes the callback for the code. A code with no callback is
                // ignored.
                PermissionCallbacks.dispatchResult(requestCode, result)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun requestStoragePermissions(
        activity: Activity,
        callback: ((PermissionResult) -> Unit),
    ) {
        try {
            val listPermission = mutableListOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            // WRITE_EXTERNAL_STORAGE is added only up to API 28, giving six permissions there and
            // five from API 29 on.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                listPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            requestPermissions(
                activity = activity,
                requestCode = REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION,
                callback = callback,
                permission = *listPermission.toTypedArray()
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun requestCameraPermission(activity: Activity, callback: ((PermissionResult) -> Unit)) {
        try {
            requestPermissions(
                activity = activity, requestCode = REQUEST_CAMERA_PERMISSION, callback = callback,
                permission = *arrayOf(Manifest.permission.CAMERA)
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun requestReadStoragePermission(
        activity: Activity,
        callback: ((PermissionResult) -> Unit),
    ) {
        try {
            val listPermission =
                mutableListOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE)
            // On API 28 or lower two permissions are requested, otherwise only
            // READ_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                listPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            requestPermissions(
                activity = activity, requestCode = REQUEST_READ_EXTERNAL_STORAGE_PERMISSION,
                callback = callback, permission = *listPermission.toTypedArray()

            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Returns true only if every listed permission needs a rationale, and stops at the first one
     * that does not. An empty list returns true.
     */
    fun shouldShowRationale(activity: Activity, permission: List<String>): Boolean {
        permission.forEach {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, it)) {
                return false
            }
        }
        return true
    }
}
