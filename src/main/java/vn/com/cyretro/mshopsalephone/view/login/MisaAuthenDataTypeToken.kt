/*
 * Gives Gson a TypeToken that captures MISAAuthenData, the same type as AuthenDataTypeToken.
 */
package vn.com.cyretro.mshopsalephone.view.login

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.other.MISAAuthenData

class MisaAuthenDataTypeToken : TypeToken<MISAAuthenData>()
