/*
 * Stores promotion-reason pick list entries through CommonPickListDL, making a new DL object for
 * each call. Every method catches any exception and logs it, so callers never see a throw: saving
 * just returns, creating returns false and the reason list comes back empty.
 */
package app.sale.promotion

import app.database.dl.CommonPickListDL
import app.util.ExceptionLogger
import java.util.Date
import java.util.Locale
import vn.com.cyretro.mshopsalephone.entities.EnumCommonPickListType
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class PickListRepositoryImpl : PickListRepository {
    override fun savePickList(pickList: CommonPickListBase) {
        try {
            CommonPickListDL().updateCommonPickList(pickList)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createPickList(name: String): Boolean {
        try {
            val pickList = CommonPickListBase()
            pickList.pickListID = MISACommon.generateUuid()
            pickList.pickListName = name
            pickList.pickListType = EnumCommonPickListType.REASON_PROMOTION.value
            // Branch ID is stored in lower case using the device locale, and is null when the
            // session has no branch.
            pickList.branchID = SessionCache.getBranchId()?.lowercase(Locale.getDefault())
            pickList.createdDate = Date()
            pickList.modifiedDate = Date()
            // Creator and modifier both take the logged-in user's full name, or null when there is
            // no login.
            pickList.createdBy = MISACache.getInstance().loginObject?.fullName
            pickList.modifiedBy = MISACache.getInstance().loginObject?.fullName
            pickList.editMode = EditMode.ADD.value
            // The insert's result is returned as is; false from this method also covers an
            // exception thrown while building or inserting.
            return CommonPickListDL().addCommonPickList(pickList)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return false
    }

    override fun getPromotionReasons(): List<CommonPickListBase> {
        try {
            val commonPickLists =  CommonPickListDL().commonPickLists
            val filtered = ArrayList<CommonPickListBase>()
            for (pickList in commonPickLists) {
                // Only rows of type REASON_PROMOTION are kept, so pick lists of other types are
                // dropped.
                if(pickList.pickListType == EnumCommonPickListType.REASON_PROMOTION.value) {
                    filtered.add(pickList)
                }
            }
            return filtered
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return emptyList()
    }
}
