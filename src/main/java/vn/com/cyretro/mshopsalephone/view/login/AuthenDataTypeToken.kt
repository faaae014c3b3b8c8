/*
 * Gives Gson a TypeToken that captures MISAAuthenData for deserialization.
 */
package vn.com.cyretro.mshopsalephone.view.login

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.other.MISAAuthenData

class AuthenDataTypeToken : TypeToken<MISAAuthenData>()
