package vn.com.cyretro.mshopsalephone.entities.base

class SyncObjectData {
    var Action: Int? = null
    var TableName: String? = null
    var ObjectID: String? = null
    var ObjectData: String? = null
}
