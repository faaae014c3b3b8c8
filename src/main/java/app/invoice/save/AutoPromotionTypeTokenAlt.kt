/*
 * Gson TypeToken subclass whose type argument records AutoPromotionBL for reflective parsing.
 */
package app.invoice.save

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL

private class AutoPromotionTypeTokenAlt : TypeToken<AutoPromotionBL>()
