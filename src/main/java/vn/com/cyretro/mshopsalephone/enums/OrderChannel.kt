/*
 * Lists the sales channels an order can come from, coded 1–8. Each channel has a string id, and
 * two lookups turn either a numeric code or a name string back into a channel or a localized
 * label. Unknown input never fails: fromValue returns OTHER, and getChannelLabel returns the
 * Facebook label.
 */
package vn.com.cyretro.mshopsalephone.enums

import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.R

enum class OrderChannel(val value: Int) {
	FACEBOOK(1),
	SHOPEE(2),
	LAZADA(3),
	ZALO(4),
	SENDO(5),
	WEBSITE(6),
	ADVICEMOBILE(7),
	OTHER(8)
	;

	/**
	 * Each id equals the constant's name, so it matches what toString() gives for these entries.
	 */
	val channelID: String get() {
		return when (this) {
			FACEBOOK -> "FACEBOOK"
			ZALO -> "ZALO"
			SHOPEE -> "SHOPEE"
			LAZADA -> "LAZADA"
			WEBSITE -> "WEBSITE"
			SENDO -> "SENDO"
			ADVICEMOBILE -> "ADVICEMOBILE"
			OTHER -> "OTHER"
		}
	}

	companion object {
		/**
		 * Compares the input against each constant's toString(), that is its name such as "ZALO".
		 * Null, different casing such as "zalo", or unknown text all get the Facebook label.
		 */
		fun getChannelLabel(it: String?): String {
			return when (it) {
				FACEBOOK.toString() -> AppResourceManager.getInstance().getString(R.string.order_ocm_label_facebook)
				SHOPEE.toString() -> AppResourceManager.getInstance().getString(R.string.order_ocm_label_shopee)
				LAZADA.toString() -> AppResourceManager.getInstance().getString(R.string.order_ocm_label_lazada)
				ZALO.toString() -> AppResourceManager.getInstance().getString(R.string.order_ocm_label_zalo)
				SENDO.toString() -> AppResourceManager.getInstance().getString(R.string.order_ocm_label_sendo)
				WEBSITE.toString() -> AppResourceManager.getInstance().getString(R.string.order_ocm_label_website)
				ADVICEMOBILE.toString() -> AppResourceManager.getInstance().getString(R.string.order_ocm_label_mobile)
				OTHER.toString() -> AppResourceManager.getInstance().getString(R.string.order_ocm_label_other)
				else -> AppResourceManager.getInstance().getString(R.string.order_ocm_label_facebook)
			}
		}

		/**
		 * Codes outside 1–8, for example 0, map to OTHER, the same result as 8.
		 */
		fun fromValue(value: Int): OrderChannel {
			return when (value) {
				1 -> FACEBOOK
				2 -> SHOPEE
				3 -> LAZADA
				4 -> ZALO
				5 -> SENDO
				6 -> WEBSITE
				7 -> ADVICEMOBILE
				8 -> OTHER
				else -> OTHER
			}
		}
	}
}
