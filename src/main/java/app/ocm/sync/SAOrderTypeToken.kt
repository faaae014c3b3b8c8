/*
 * A Gson TypeToken subclass that captures SAOrder as a runtime type for generic deserialization.
 */
package app.ocm.sync

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

internal class SAOrderTypeToken : TypeToken<SAOrder>()
