/*
 * Holds one member level row, with each constructor property tagged by a ColumnMapping column name
 * and a Gson SerializedName key, and lets it pass between Android components as a Parcelable.
 * writeToParcel writes the ten properties into the parcel in a fixed sequence.
 * CREATOR.createFromParcel reads them back in exactly that sequence into the positional
 * constructor, so the two lists must change together.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Model bảng cấp bậc thành viên
 */
class MemberLevel(@field:ColumnMapping(columnName = "MemberLevelID") @field:SerializedName("MemberLevelID") var memberLevelID: String? = null, //  Số hiệu cấp bậc thành viên
                  @ColumnMapping(columnName = "MemberLevelName")
                  @SerializedName("MemberLevelName")
                  val memberLevelName: String? = null,//  Tên cấp bậc
                  @ColumnMapping(columnName = "IsSystem")
                  @SerializedName("IsSystem")
                  val isSystem: Boolean = false,// Là dữ liệu hệ thống hay là tự tạo
                  @ColumnMapping(columnName = "Inactive")
                  @SerializedName("Inactive")
                  val inactive: Boolean = false,// Chỉ định không được sử dụng
                  @ColumnMapping(columnName = "SortOrder")
                  @SerializedName("SortOrder")
                  val sortOrder: Int = 0,// Thứ tự sắp xếp
                  @field:ColumnMapping(columnName = "EditMode") @field:SerializedName("EditMode") val editMode: Int = 0,
                  @ColumnMapping(columnName = "CreatedDate")
                  @SerializedName("CreatedDate")
                  val createdDate: Date? = null, //  Ngày tạo
                  @ColumnMapping(columnName = "CreatedBy")
                  @SerializedName("CreatedBy")
                  val createdBy: String? = null,//  Người tạo
                  @ColumnMapping(columnName = "ModifiedDate")
                  @SerializedName("ModifiedDate")
                  val modifiedDate: Date? = null,//    Ngày chỉnh sửa gần nhất
                  @ColumnMapping(columnName = "IsAutoGenPrimaryKey")
                  @SerializedName("IsAutoGenPrimaryKey")
                  val isAutoGenPrimaryKey: Boolean = false// Chỉ định id có nên tự tạo mới hay không
) : Parcelable {
    // Throws a NullPointerException if the framework passes a null parcel; the flags argument is
    // not used.
    override fun writeToParcel(p0: Parcel?, p1: Int) {
        p0!!.writeString(memberLevelID)
        p0.writeString(memberLevelName)
        // Booleans are written as Int 1 or 0 and restored by a non-zero test: true writes 1, which
        // reads back as 1 != 0, which is true.
        p0.writeInt(if (isSystem) 1 else 0)
        p0.writeInt(if (inactive) 1 else 0)
        p0.writeInt(sortOrder)
        p0.writeInt(editMode)
        // Dates are written with Java serialization; a null date is written and read back as null,
        // which the Date? casts in createFromParcel accept.
        p0.writeSerializable(createdDate)
        p0.writeString(createdBy)
        p0.writeSerializable(modifiedDate)
        p0.writeInt(if (isAutoGenPrimaryKey) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemberLevel> {
        override fun createFromParcel(p0: Parcel?): MemberLevel {
            // Kotlin evaluates arguments left to right, so each read takes the value written by
            // the matching line of writeToParcel. Adding, removing or reordering a property on one
            // side only would shift every later value into the wrong parameter.
            var model = MemberLevel(p0!!.readString(), p0.readString(), p0.readInt() != 0, p0.readInt() != 0,
                    p0.readInt(), p0.readInt(), p0.readSerializable() as Date?, p0.readString(), p0.readSerializable() as Date?,
                    p0.readInt() != 0)
            return model
        }

        override fun newArray(p0: Int): Array<MemberLevel?> {
            return arrayOfNulls(p0)
        }
    }
}
