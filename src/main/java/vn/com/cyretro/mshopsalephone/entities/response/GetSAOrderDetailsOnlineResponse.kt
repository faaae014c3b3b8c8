package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Every field here is nullable, including Success, so compare it with true instead of negating it.
 */
data class GetSAOrderDetailsOnlineResponse(
    var Code: Int? = 0,
    val Data: Data? = null,
    val Total: Int? = 0,
    val Success: Boolean? = false
)
