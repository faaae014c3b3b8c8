/*
 * Gson type token for reading a nullable DeviceInfo from JSON.
 */
package vn.com.cyretro.mshopsalephone.view.login

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.model.DeviceInfo

class DeviceInfoTypeToken : TypeToken<DeviceInfo?>()
