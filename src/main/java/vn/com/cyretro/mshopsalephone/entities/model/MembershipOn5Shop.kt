package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class MembershipOn5Shop(var Address: String? = null, //Địa chỉ
                        var BirthDate: java.util.Date? = null,//Ngày sinh
                        var BranchId: String? = null, //ID chi nhánh
                        var CardDate: java.util.Date? = null,//Ngày ap thẻ
                        var CompanyCode: String? = null,//Mã công ty
                        var CustomerID: String? = null,//ID khách hàng
                        var EmployeeId: String? = null,//ID nhân viên
                        var EmployeeName: String? = null,//Tên nhân viên
                        var FullName: String? = null,//Họ và tên
                        var Gender: Int = 0,//Giới tính
                        var IsImport: Boolean = false,//Có phải là dữ liệu imoprt hay không
                        var IsMasterRow: Boolean = false,
                        var MemberCardNo: String? = null,//Số thẻ hội viên
                        var MembershipCode: String? = null,//Mã thẻ giảm giá
                        var MShopMemberLevelId: String? = null,//Id cấp bậc thành viên
                        var PhoneNumber: String? = null,//Số điện thoại
                        var ShopName: String? = null,//Tên cửa hàng
                        @IgnoreColumn @IEditMode var EditMode: Int = 0,//Thêm mới - Sửa - Xóa
                        var EditModeOld: Int = 0 //EditMode cũ
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nineteen values are written in constructor order. createFromParcel reads them back by
     * position, so a new field must go in at the same position in both places.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest!!.writeString(Address)
        // Dates go as Serializable, so a null BirthDate or CardDate reads back as null.
        dest.writeSerializable(BirthDate)
        dest.writeString(BranchId)
        dest.writeSerializable(CardDate)
        dest.writeString(CompanyCode)
        dest.writeString(CustomerID)
        dest.writeString(EmployeeId)
        dest.writeString(EmployeeName)
        dest.writeString(FullName)
        dest.writeInt(Gender)
        // Booleans are written as 1 or 0 and restored with != 0.
        dest.writeInt(if (IsImport) 1 else 0)
        dest.writeInt(if (IsMasterRow) 1 else 0)
        dest.writeString(MemberCardNo)
        dest.writeString(MembershipCode)
        dest.writeString(MShopMemberLevelId)
        dest.writeString(PhoneNumber)
        dest.writeString(ShopName)
        // EditMode and EditModeOld are both parceled, so the pending add, edit or delete state and
        // its previous value survive the round trip.
        dest.writeInt(EditMode)
        dest.writeInt(EditModeOld)
    }

    companion object CREATOR : Parcelable.Creator<MembershipOn5Shop> {
        override fun createFromParcel(parcel: Parcel): MembershipOn5Shop {
            // Arguments are evaluated left to right, so each read pairs with the matching write.
            // The read type must match too: readInt for Gender, EditMode and EditModeOld, and
            // readString elsewhere.
            var model = MembershipOn5Shop(parcel.readString(), parcel.readSerializable() as java.util.Date?, parcel.readString(), parcel.readSerializable() as java.util.Date?, parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt())
            return model
        }

        override fun newArray(size: Int): Array<MembershipOn5Shop?> {
            return arrayOfNulls(size)
        }
    }
}
