package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Model bảng cấp bậc thành viên
 */
class MemberLevel(var MemberLevelID: String? = null, //  Số hiệu cấp bậc thành viên
                  val MemberLevelName: String? = null,//  Tên cấp bậc
                  val IsSystem: Boolean = false,// Là dữ liệu hệ thống hay là tự tạo
                  val Inactive: Boolean = false,// Chỉ định không được sử dụng
                  val SortOrder: Int = 0,// Thứ tự sắp xếp
                  val EditMode: Int = 0,
                  val CreatedDate: Date? = null, //  Ngày tạo
                  val CreatedBy: String? = null,//  Người tạo
                  val ModifiedDate: Date? = null,//    Ngày chỉnh sửa gần nhất
                  val IsAutoGenPrimaryKey: Boolean = false// Chỉ định id có nên tự tạo mới hay không
) : Parcelable {
    /**
     * The write order is the parcel format. createFromParcel reads the same ten values by
     * position, so a field added or moved here must be changed there at the same place.
     */
    override fun writeToParcel(p0: Parcel?, p1: Int) {
        p0!!.writeString(MemberLevelID)
        p0.writeString(MemberLevelName)
        // Booleans travel as 1 or 0 and are restored with != 0.
        p0.writeInt(if (IsSystem) 1 else 0)
        p0.writeInt(if (Inactive) 1 else 0)
        p0.writeInt(SortOrder)
        p0.writeInt(EditMode)
        p0.writeSerializable(CreatedDate)
        p0.writeString(CreatedBy)
        p0.writeSerializable(ModifiedDate)
        p0.writeInt(if (IsAutoGenPrimaryKey) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemberLevel> {
        override fun createFromParcel(p0: Parcel?): MemberLevel {
            // Kotlin evaluates arguments left to right, so this list must follow both the write
            // order and the constructor's parameter order.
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
