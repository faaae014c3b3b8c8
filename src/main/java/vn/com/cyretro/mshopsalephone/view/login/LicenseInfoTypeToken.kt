package vn.com.cyretro.mshopsalephone.view.login

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo

/**
 * class: [LoginPresenter]
 */
class LicenseInfoTypeToken : TypeToken<LicenseInfo?>()
