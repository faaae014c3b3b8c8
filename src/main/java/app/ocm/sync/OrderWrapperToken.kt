/*
 * Captures SAOrderWrapper as a full reflected type for Gson deserialization.
 */
package app.ocm.sync

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.SAOrderWrapper

class OrderWrapperToken internal constructor() : TypeToken<SAOrderWrapper>()
