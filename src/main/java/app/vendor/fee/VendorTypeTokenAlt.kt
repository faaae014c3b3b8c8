/*
 * Another Gson TypeToken capturing Vendor, the same type as VendorTypeToken.
 */
package app.vendor.fee

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.model.Vendor

internal class VendorTypeTokenAlt : TypeToken<Vendor>()
