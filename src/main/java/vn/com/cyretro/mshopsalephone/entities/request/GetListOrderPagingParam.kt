package vn.com.cyretro.mshopsalephone.entities.request

import vn.com.cyretro.mshopsalephone.enums.EtimeType

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

data class GetListOrderPagingParam(
    var OrderStatus: Int,

    var PageSize: Int = 20,

    var PageIndex: Int = 1,

    var FromDate: Date? = EtimeType.TODAY.fromDateAndToDate.fromDate,

    var ToDate: Date? = EtimeType.TODAY.fromDateAndToDate.toDate,

    var Keyword: String? = null,

    var Period: Int = EtimeType.TODAY.value,

    var OCMChannelID: String? = null,

    var BranchID: String? = SessionCache.branchId,
)
