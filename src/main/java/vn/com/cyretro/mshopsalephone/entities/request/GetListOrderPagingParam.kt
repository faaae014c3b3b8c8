package vn.com.cyretro.mshopsalephone.entities.request

import g5.DatePeriod

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

data class GetListOrderPagingParam(
    var OrderStatus: Int,

    var PageSize: Int = 20,

    var PageIndex: Int = 1,

    var FromDate: Date? = DatePeriod.TODAY.fromDateAndToDate.fromDate,

    var ToDate: Date? = DatePeriod.TODAY.fromDateAndToDate.toDate,

    var Keyword: String? = null,

    var Period: Int = DatePeriod.TODAY.value,

    var OCMChannelID: String? = null,

    var BranchID: String? = SessionCache.branchId,
)
