/*
 * Gson TypeToken that captures the SAOrderWrapper type for deserialization.
 */
package app.ocm.sync

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.SAOrderWrapper

class SAOrderWrapperToken : TypeToken<SAOrderWrapper>()
