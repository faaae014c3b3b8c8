/*
 * Gson type token for reading a nullable LicenseInfo from JSON.
 */
package vn.com.cyretro.mshopsalephone.view.login

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo

class LicenseInfoRetryTypeToken : TypeToken<LicenseInfo?>()
