/*
 * Sealed set of action states; only Message2 and Failure carry data, while the rest are singleton
 * objects matched by identity.
 */
package vn.com.cyretro.mshopsalephone.enums

sealed class ActionResult {
    object Loading : ActionResult()
    object Success : ActionResult()
    class Message2(val title: String?, val message: String?) : ActionResult()
    class Failure(
        val message: String?,
        val code: String?,
        val canDelete: Boolean) :
            ActionResult()

    object Retry : ActionResult()
    object Dismiss : ActionResult()

    object Idle : ActionResult()
}
