/*
 * Carries a membership record: contact details, card numbers, branch and employee links, a member
 * level id and edit-mode state, with each property named for a ColumnMapping column and a Gson
 * key. All nineteen properties are mutable and default to null, zero or false, so an instance can
 * be built empty and filled in later. To pass it between Android components, writeToParcel writes
 * the properties in declaration order. CREATOR.createFromParcel rebuilds the object by reading
 * them back in that same order into the positional constructor.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Only editMode carries IgnoreColumn and IEditMode on top of its column mapping. editModeOld is
 * mapped like the other columns and is parceled right after editMode.
 */
class MembershipOn5Shop(@field:ColumnMapping(columnName = "Address") @field:SerializedName("Address") var address: String? = null, //Địa chỉ
                        @ColumnMapping(columnName = "BirthDate")
                        @SerializedName("BirthDate")
                        var birthDate: java.util.Date? = null,//Ngày sinh
                        @ColumnMapping(columnName = "BranchId")
                        @SerializedName("BranchId")
                        var branchId: String? = null, //ID chi nhánh
                        @ColumnMapping(columnName = "CardDate")
                        @SerializedName("CardDate")
                        var cardDate: java.util.Date? = null,//Ngày ap thẻ
                        @ColumnMapping(columnName = "CompanyCode")
                        @SerializedName("CompanyCode")
                        var companyCode: String? = null,//Mã công ty
                        @ColumnMapping(columnName = "CustomerID")
                        @SerializedName("CustomerID")
                        var customerID: String? = null,//ID khách hàng
                        @ColumnMapping(columnName = "EmployeeId")
                        @SerializedName("EmployeeId")
                        var employeeId: String? = null,//ID nhân viên
                        @ColumnMapping(columnName = "EmployeeName")
                        @SerializedName("EmployeeName")
                        var employeeName: String? = null,//Tên nhân viên
                        @ColumnMapping(columnName = "FullName")
                        @SerializedName("FullName")
                        var fullName: String? = null,//Họ và tên
                        @ColumnMapping(columnName = "Gender")
                        @SerializedName("Gender")
                        var gender: Int = 0,//Giới tính
                        @ColumnMapping(columnName = "IsImport")
                        @SerializedName("IsImport")
                        var isImport: Boolean = false,//Có phải là dữ liệu imoprt hay không
                        @field:ColumnMapping(columnName = "IsMasterRow") @field:SerializedName("IsMasterRow") var isMasterRow: Boolean = false,
                        @ColumnMapping(columnName = "MemberCardNo")
                        @SerializedName("MemberCardNo")
                        var memberCardNo: String? = null,//Số thẻ hội viên
                        @ColumnMapping(columnName = "MembershipCode")
                        @SerializedName("MembershipCode")
                        var membershipCode: String? = null,//Mã thẻ giảm giá
                        @ColumnMapping(columnName = "MShopMemberLevelId")
                        @SerializedName("MShopMemberLevelId")
                        var mShopMemberLevelId: String? = null,//Id cấp bậc thành viên
                        @ColumnMapping(columnName = "PhoneNumber")
                        @SerializedName("PhoneNumber")
                        var phoneNumber: String? = null,//Số điện thoại
                        @ColumnMapping(columnName = "ShopName")
                        @SerializedName("ShopName")
                        var shopName: String? = null,//Tên cửa hàng
                        @SerializedName("EditMode")
                        @IgnoreColumn @IEditMode @field:ColumnMapping(columnName = "EditMode") var editMode: Int = 0,//Thêm mới - Sửa - Xóa
                        @ColumnMapping(columnName = "EditModeOld")
                        @SerializedName("EditModeOld")
                        var editModeOld: Int = 0 //EditMode cũ
) : Parcelable {
    // Returns 0 because no property holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Throws a NullPointerException if dest is null; flags are ignored. Nineteen values are
    // written, one per constructor property.
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest!!.writeString(address)
        // Dates are written with Java serialization, so a null birthDate or cardDate comes back as
        // null.
        dest.writeSerializable(birthDate)
        dest.writeString(branchId)
        dest.writeSerializable(cardDate)
        dest.writeString(companyCode)
        dest.writeString(customerID)
        dest.writeString(employeeId)
        dest.writeString(employeeName)
        dest.writeString(fullName)
        // Gender is copied as a raw Int with no range check.
        dest.writeInt(gender)
        // isImport and isMasterRow are stored as 1 or 0, and createFromParcel turns them back into
        // booleans with != 0. For example, false writes 0, and 0 != 0 reads back as false.
        dest.writeInt(if (isImport) 1 else 0)
        dest.writeInt(if (isMasterRow) 1 else 0)
        dest.writeString(memberCardNo)
        dest.writeString(membershipCode)
        dest.writeString(mShopMemberLevelId)
        dest.writeString(phoneNumber)
        dest.writeString(shopName)
        // editMode and editModeOld are written last as plain Ints, and they are the last two reads
        // in createFromParcel.
        dest.writeInt(editMode)
        dest.writeInt(editModeOld)
    }

    companion object CREATOR : Parcelable.Creator<MembershipOn5Shop> {
        override fun createFromParcel(parcel: Parcel): MembershipOn5Shop {
            // The reads follow writeToParcel one for one: seven values on the first line (address
            // through employeeId), six on the second (employeeName through memberCardNo) and six
            // on the third (membershipCode through editModeOld). Inserting a field on one side
            // only would, for example, put a String read where gender's Int is expected and
            // misalign everything after it.
            var model = MembershipOn5Shop(parcel.readString(), parcel.readSerializable() as java.util.Date?, parcel.readString(), parcel.readSerializable() as java.util.Date?, parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt())
            return model
        }

        /**
         * Creates an array of the requested size with every slot null, as the Parcelable contract
         * requires for typed arrays.
         */
        override fun newArray(size: Int): Array<MembershipOn5Shop?> {
            return arrayOfNulls(size)
        }
    }
}
