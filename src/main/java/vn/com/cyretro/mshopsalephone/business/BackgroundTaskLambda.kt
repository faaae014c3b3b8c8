/*
 * Callable that ignores its coroutine scope and returns partnerVendors from the VendorDL
 * singleton.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.VendorDL
import kotlinx.coroutines.CoroutineScope

internal class BackgroundTaskLambda {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        return VendorDL.getInstance().partnerVendors
    }
}
