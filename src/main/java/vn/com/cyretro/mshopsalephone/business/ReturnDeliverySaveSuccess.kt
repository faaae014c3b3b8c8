/*
 * Carries a saved return delivery together with two ISaveDataSuccess.Data results as one
 * ISaveDataSuccess outcome.
 */
package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.ReturnDeliveryData

class ReturnDeliverySaveSuccess(
    val deliveryData: ReturnDeliveryData,
    val primaryData: ISaveDataSuccess.Data,
    val secondaryData: ISaveDataSuccess.Data
) : ISaveDataSuccess
