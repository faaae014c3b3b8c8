package vn.com.cyretro.mshopsalephone.view.login

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.model.AccessTime

/**
 * class: [LoginPresenter]
 */
class AccessTimeTypeToken : TypeToken<AccessTime?>()
