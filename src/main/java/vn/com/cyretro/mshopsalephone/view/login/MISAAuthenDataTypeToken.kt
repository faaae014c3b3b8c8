/*
 * Gson type token for reading a nullable MISAAuthenData from JSON.
 */
package vn.com.cyretro.mshopsalephone.view.login

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.other.MISAAuthenData

class MISAAuthenDataTypeToken : TypeToken<MISAAuthenData?>()
