package vn.com.cyretro.mshopsalephone.worker.synchronize.entities

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

import sync.model.UserChangeType

/**
 * Payload of the socket's "RequireLogout" event (LogoutEventInfo.Data): what changed, and the
 * device or employee it concerns. SocketClient decides from it whether this device must log out.
 */
class EmployeeSocket {

    /** What changed; a number this app does not know reads as None, an unknown name as null. */
    @SerializedName("LogoutEvent")
    @JsonAdapter(UserChangeTypeAdapter::class)
    var logoutEvent: UserChangeType? = null

    /** The device concerned by DeviceRemoved. */
    @SerializedName("DeviceID")
    var deviceID: String? = null

    /** The employee concerned by the user changes. */
    @SerializedName("EmployeeID")
    var employeeID: String? = null

    /**
     * Reads the change either as its number (UserChangeType.value) or as its name.
     */
    internal class UserChangeTypeAdapter : JsonDeserializer<UserChangeType?> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): UserChangeType? {
            if (json == null || json.isJsonNull || !json.isJsonPrimitive) return null
            val primitive = json.asJsonPrimitive
            return if (primitive.isNumber) {
                UserChangeType.fromValue(primitive.asInt)
            } else {
                UserChangeType.values().firstOrNull { it.name.equals(primitive.asString, ignoreCase = true) }
            }
        }
    }
}
