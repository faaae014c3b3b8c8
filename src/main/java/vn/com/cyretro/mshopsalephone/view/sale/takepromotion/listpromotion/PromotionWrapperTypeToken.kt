package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import com.google.gson.reflect.TypeToken

/** Token dùng để parse PromotionWrapper */
class PromotionWrapperTypeToken : TypeToken<PromotionWrapper>()
