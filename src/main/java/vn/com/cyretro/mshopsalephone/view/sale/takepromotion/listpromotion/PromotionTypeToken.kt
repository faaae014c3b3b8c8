package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.mshopsalephone.entities.model.Promotion

/** Token dùng để parse Promotion */
class PromotionTypeToken : TypeToken<Promotion>()
