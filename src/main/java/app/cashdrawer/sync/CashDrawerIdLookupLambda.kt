package app.cashdrawer.sync

import vn.com.cyretro.mshopsalephone.entities.model.CashDrawer

/**
 * Queries the service with the id of the cash drawer at [position] in [cashDrawers].
 */
internal suspend fun cashDrawerIdLookupLambda(
    owner: OpenShiftPresenterImpl,
    cashDrawers: List<CashDrawer>,
    position: Int,
) =
    owner.service.getOpenShiftRecord(
        cashDrawers[position].cashDrawerID ?: "",
    )
