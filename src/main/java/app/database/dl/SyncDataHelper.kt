/*
 * Builds outgoing sync records for locally saved entities. createSyncObject turns an entity into a
 * SyncObjectData with a table name taken from its class name, the entity as JSON, and an action
 * read from its edit mode field. Each sync method wraps one such object in a list and passes it to
 * uploadSyncData. uploadSyncData stores the list as JSON in a new SyncUploadDataBase row tagged
 * with the aggregate id and name. Rows are only saved here through SyncUploadDataRepository;
 * nothing is sent.
 */
package app.database.dl

import app.database.repository.SyncUploadDataRepository
import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.base.AutoIDBase
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase
import vn.com.cyretro.mshopsalephone.entities.base.SyncObjectData
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadDataBase
import vn.com.cyretro.mshopsalephone.entities.base.VendorBase
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

object SyncDataHelper {
    private val shiftRecordAggregateName = "ShiftRecordAggregateObject"
    private val autoIDAggregateName = "AutoIDAggregateObject"
    private val vendorAggregateName = "VendorAggregateObject"

    // Reads the value of the field marked with @IEditMode; 1 when there is none
    private fun <T : Any> getEditMode(obj: T): Int {
        try {
            // Only fields declared on the object's own class are searched, not inherited ones, and
            // the first annotated field is used. If that field cannot be read as an int, the
            // exception is printed and 1 is returned.
            for (field in obj.javaClass.declaredFields) {
                if (field.getAnnotation(IEditMode::class.java) != null) {
                    field.isAccessible = true
                    return field.getInt(obj)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return 1
    }

    fun <T : Any> createSyncObject(obj: T): SyncObjectData {
        val syncObject = SyncObjectData()

        // Example: AutoIDBase becomes AutoID, while a class name without the Base suffix is kept
        // as it is.
        var tableName = obj.javaClass.simpleName
        if(tableName.endsWith("Base"))
            tableName = tableName.substring(0, tableName.length - 4)
        
        val data = GsonHelper.getInstance().toJson(obj)

        syncObject.tableName = tableName
        syncObject.objectData = data
        syncObject.action = getEditMode(obj)

        return syncObject
    }

    fun syncAutoID(base: AutoIDBase) {
        var list = ArrayList<SyncObjectData>()
        list.add(createSyncObject(base))

        uploadSyncData(base.id, autoIDAggregateName, list)
    }

    fun syncShiftRecord(base: ShiftRecordBase) {
        var list = ArrayList<SyncObjectData>()
        list.add(createSyncObject(base))

        // A null ShiftRecordID falls back to an empty string as the aggregate id, and syncVendor
        // does the same with vendorID.
        uploadSyncData(base.ShiftRecordID ?: "", shiftRecordAggregateName, list)
    }

    fun syncVendor(base: VendorBase) {
        val list = ArrayList<SyncObjectData>()
        list.add(createSyncObject(base))

        uploadSyncData(base.vendorID ?: "", vendorAggregateName, list)
    }

    fun uploadSyncData(id: String, name: String, list: List<SyncObjectData>) {
        val syncData = SyncUploadDataBase()
        // Each call makes a new row with a fresh id and the current time, so saving the same
        // entity twice queues two records. The result of saveWithoutTimestamp is not checked.
        syncData.syncUploadDataID = MISACommon.generateUuid()
        syncData.data = GsonHelper.getInstance().toJson(list)
        syncData.aggregateObjectID = id
        syncData.aggregateObjectName = name
        syncData.createdDate = Date()

        SyncUploadDataRepository.getInstance().saveWithoutTimestamp(syncData)
    }

    /**
     * Returns the object itself, so callers can use the same getInstance() form as with the class
     * singletons.
     */
    fun getInstance() = this
}
