package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail

// ========== TYPE TOKENS FOR GSON ========== //

/** Token dùng để parse PromotionDetail */
class PromotionDetailTypeToken : TypeToken<PromotionDetail>()
