/*
 * Gson TypeToken subclass whose type argument records PricePolicyBL for reflective parsing.
 */
package app.invoice.save

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL

private class PricePolicyTypeToken : TypeToken<PricePolicyBL>()
