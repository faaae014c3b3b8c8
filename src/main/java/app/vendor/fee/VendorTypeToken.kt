/*
 * Gson type token capturing Vendor so its generic type is available at runtime.
 */
package app.vendor.fee

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.model.Vendor

internal class VendorTypeToken : TypeToken<Vendor>()
