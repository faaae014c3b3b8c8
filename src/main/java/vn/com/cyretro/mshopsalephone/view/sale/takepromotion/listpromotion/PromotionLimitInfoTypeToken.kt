package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.mshopsalephone.entities.response.PromotionLimitInfo

// Type token implementation for Gson parsing
class PromotionLimitInfoTypeToken internal constructor() : TypeToken<PromotionLimitInfo>()
