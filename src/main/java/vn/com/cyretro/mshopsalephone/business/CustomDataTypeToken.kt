/*
 * Gson TypeToken subclass that captures CustomData as a reflected type for Gson conversions.
 */
package vn.com.cyretro.mshopsalephone.business

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.CustomData

class CustomDataTypeToken : TypeToken<CustomData>()
