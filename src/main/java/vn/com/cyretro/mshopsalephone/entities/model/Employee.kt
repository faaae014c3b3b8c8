/*
 * Holds one employee's values in mutable properties that the table mapping and Gson fill by column
 * name and that Android parcels carry between components. Construction with no arguments gives the
 * defaults set on each property: empty strings for employeeID, employeeCode and employeeName, 1
 * for workingStatus, 0.0 for salary and depositMoney, and null, 0 or false elsewhere.
 * writeToParcel writes the properties one by one with Parcel.writeValue. The CREATOR companion
 * rebuilds an Employee through the Parcel constructor, which reads them back with readValue in the
 * same sequence, so the two methods must change together.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.ColumnMapping
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * An employee (Employee table, see EmployeeBase) as the data-access layer reads it and the API sends it.
 *
 * Properties are named as the callers read them; @ColumnMapping and @SerializedName keep the
 * table's column names for EntityMapper and Gson. The parcel holds every property in declaration
 * order.
 */
class Employee() : Parcelable {
    /**
     * Starts as "" rather than null, as do employeeCode and employeeName, so a new Employee
     * written to a parcel carries empty strings unless these are set to null.
     */
    @ColumnMapping(columnName = "EmployeeID")
    @SerializedName("EmployeeID")
    var employeeID: String? = ""

    @ColumnMapping(columnName = "EmployeeCode")
    @SerializedName("EmployeeCode")
    var employeeCode: String? = ""

    @ColumnMapping(columnName = "EmployeeName")
    @SerializedName("EmployeeName")
    var employeeName: String? = ""

    @ColumnMapping(columnName = "Phone")
    @SerializedName("Phone")
    var phone: String? = null

    @ColumnMapping(columnName = "Mobile")
    @SerializedName("Mobile")
    var mobile: String? = null

    @ColumnMapping(columnName = "Email")
    @SerializedName("Email")
    var email: String? = null

    /**
     * Defaults to 1, not 0, unlike the other Int properties.
     */
    @ColumnMapping(columnName = "WorkingStatus")
    @SerializedName("WorkingStatus")
    var workingStatus: Int = 1

    /**
     * Nullable but defaulting to 0.0, as does depositMoney. A null set later is kept through the
     * parcel because the constructor reads these with a nullable cast.
     */
    @ColumnMapping(columnName = "Salary")
    @SerializedName("Salary")
    var salary: Double? = 0.0

    @ColumnMapping(columnName = "DepositMoney")
    @SerializedName("DepositMoney")
    var depositMoney: Double? = 0.0

    @ColumnMapping(columnName = "PictureID")
    @SerializedName("PictureID")
    var pictureID: String? = null

    @ColumnMapping(columnName = "Files")
    @SerializedName("Files")
    var files: String? = null

    @ColumnMapping(columnName = "Gender")
    @SerializedName("Gender")
    var gender: Int = 0

    @ColumnMapping(columnName = "Birthday")
    @SerializedName("Birthday")
    var birthday: Date? = null

    @ColumnMapping(columnName = "IdentifyNumber")
    @SerializedName("IdentifyNumber")
    var identifyNumber: String? = null

    @ColumnMapping(columnName = "IdentifyNumberIssuedDate")
    @SerializedName("IdentifyNumberIssuedDate")
    var identifyNumberIssuedDate: Date? = null

    @ColumnMapping(columnName = "IdentifyNumberIssuedPlace")
    @SerializedName("IdentifyNumberIssuedPlace")
    var identifyNumberIssuedPlace: String? = null

    /**
     * Non-null Booleans here and below default to false and are always written boxed, so the
     * constructor's non-null casts receive a Boolean.
     */
    @ColumnMapping(columnName = "AllowUseSoftware")
    @SerializedName("AllowUseSoftware")
    var allowUseSoftware: Boolean = false

    @ColumnMapping(columnName = "OnlyAccessByTime")
    @SerializedName("OnlyAccessByTime")
    var onlyAccessByTime: Boolean = false

    @ColumnMapping(columnName = "ReceiveDate")
    @SerializedName("ReceiveDate")
    var receiveDate: Date? = null

    @ColumnMapping(columnName = "ProbationDate")
    @SerializedName("ProbationDate")
    var probationDate: Date? = null

    @ColumnMapping(columnName = "MaritalStatus")
    @SerializedName("MaritalStatus")
    var maritalStatus: Boolean = false

    @ColumnMapping(columnName = "NativeCountry")
    @SerializedName("NativeCountry")
    var nativeCountry: String? = null

    @ColumnMapping(columnName = "NativeProvince")
    @SerializedName("NativeProvince")
    var nativeProvince: String? = null

    @ColumnMapping(columnName = "NativeDistrict")
    @SerializedName("NativeDistrict")
    var nativeDistrict: String? = null

    @ColumnMapping(columnName = "NativeVillage")
    @SerializedName("NativeVillage")
    var nativeVillage: String? = null

    @ColumnMapping(columnName = "NativeAddress")
    @SerializedName("NativeAddress")
    var nativeAddress: String? = null

    @ColumnMapping(columnName = "CurrentCountry")
    @SerializedName("CurrentCountry")
    var currentCountry: String? = null

    @ColumnMapping(columnName = "CurrentProvince")
    @SerializedName("CurrentProvince")
    var currentProvince: String? = null

    @ColumnMapping(columnName = "CurrentDistrict")
    @SerializedName("CurrentDistrict")
    var currentDistrict: String? = null

    @ColumnMapping(columnName = "CurrentVillage")
    @SerializedName("CurrentVillage")
    var currentVillage: String? = null

    @ColumnMapping(columnName = "CurrentAddress")
    @SerializedName("CurrentAddress")
    var currentAddress: String? = null

    @ColumnMapping(columnName = "EmergencyContactName")
    @SerializedName("EmergencyContactName")
    var emergencyContactName: String? = null

    @ColumnMapping(columnName = "EmergencyContactRelation")
    @SerializedName("EmergencyContactRelation")
    var emergencyContactRelation: String? = null

    @ColumnMapping(columnName = "EmergencyContactPhone")
    @SerializedName("EmergencyContactPhone")
    var emergencyContactPhone: String? = null

    @ColumnMapping(columnName = "EmergencyContactMobile")
    @SerializedName("EmergencyContactMobile")
    var emergencyContactMobile: String? = null

    @ColumnMapping(columnName = "EmergencyContactEmail")
    @SerializedName("EmergencyContactEmail")
    var emergencyContactEmail: String? = null

    @ColumnMapping(columnName = "EmergencyContactAddress")
    @SerializedName("EmergencyContactAddress")
    var emergencyContactAddress: String? = null

    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @IEditMode
    @IgnoreColumn
    @SerializedName("editMode")
    var editMode: Int = 0

    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        // Passed to every readValue so it can load the classes of values written as objects, such
        // as the Date properties, which writeValue stores as Serializable.
        val loader = Employee::class.java.classLoader
        // Each readValue takes the next tagged value, and the String?, Double? and Date? casts
        // keep a written null. The non-null casts for workingStatus, gender, allowUseSoftware,
        // onlyAccessByTime, maritalStatus and editMode throw on a null or a value of another type,
        // which is what a mismatch with writeToParcel produces.
        employeeID = parcel.readValue(loader) as String?
        employeeCode = parcel.readValue(loader) as String?
        employeeName = parcel.readValue(loader) as String?
        phone = parcel.readValue(loader) as String?
        mobile = parcel.readValue(loader) as String?
        email = parcel.readValue(loader) as String?
        workingStatus = parcel.readValue(loader) as Int
        // Read as Double?, so a null salary or depositMoney written by writeToParcel comes back as
        // null, not as 0.0.
        salary = parcel.readValue(loader) as Double?
        depositMoney = parcel.readValue(loader) as Double?
        pictureID = parcel.readValue(loader) as String?
        files = parcel.readValue(loader) as String?
        gender = parcel.readValue(loader) as Int
        // Dates come back as new Date objects with the same time, since writeValue stored them as
        // Serializable.
        birthday = parcel.readValue(loader) as Date?
        identifyNumber = parcel.readValue(loader) as String?
        identifyNumberIssuedDate = parcel.readValue(loader) as Date?
        identifyNumberIssuedPlace = parcel.readValue(loader) as String?
        allowUseSoftware = parcel.readValue(loader) as Boolean
        onlyAccessByTime = parcel.readValue(loader) as Boolean
        receiveDate = parcel.readValue(loader) as Date?
        probationDate = parcel.readValue(loader) as Date?
        maritalStatus = parcel.readValue(loader) as Boolean
        // The native and current address groups follow in the same order as in writeToParcel.
        // Swapping two String reads here would not throw, but would put each value into the other
        // property.
        nativeCountry = parcel.readValue(loader) as String?
        nativeProvince = parcel.readValue(loader) as String?
        nativeDistrict = parcel.readValue(loader) as String?
        nativeVillage = parcel.readValue(loader) as String?
        nativeAddress = parcel.readValue(loader) as String?
        currentCountry = parcel.readValue(loader) as String?
        currentProvince = parcel.readValue(loader) as String?
        currentDistrict = parcel.readValue(loader) as String?
        currentVillage = parcel.readValue(loader) as String?
        currentAddress = parcel.readValue(loader) as String?
        emergencyContactName = parcel.readValue(loader) as String?
        emergencyContactRelation = parcel.readValue(loader) as String?
        emergencyContactPhone = parcel.readValue(loader) as String?
        emergencyContactMobile = parcel.readValue(loader) as String?
        emergencyContactEmail = parcel.readValue(loader) as String?
        emergencyContactAddress = parcel.readValue(loader) as String?
        createdDate = parcel.readValue(loader) as Date?
        createdBy = parcel.readValue(loader) as String?
        modifiedDate = parcel.readValue(loader) as Date?
        modifiedBy = parcel.readValue(loader) as String?
        editMode = parcel.readValue(loader) as Int
    }

    /**
     * writeValue prefixes each value with a type tag and uses a separate tag for null, which lets
     * one untyped sequence hold the Strings, boxed numbers, Booleans and Dates below.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(employeeID)
        parcel.writeValue(employeeCode)
        parcel.writeValue(employeeName)
        parcel.writeValue(phone)
        parcel.writeValue(mobile)
        parcel.writeValue(email)
        // Boxed to an Integer; the constructor casts it back with a non-null Int cast.
        parcel.writeValue(workingStatus)
        // A null salary is written as a null tag and restored as null.
        parcel.writeValue(salary)
        parcel.writeValue(depositMoney)
        parcel.writeValue(pictureID)
        parcel.writeValue(files)
        parcel.writeValue(gender)
        // Written as a Serializable object because Date has no tag of its own.
        parcel.writeValue(birthday)
        parcel.writeValue(identifyNumber)
        parcel.writeValue(identifyNumberIssuedDate)
        parcel.writeValue(identifyNumberIssuedPlace)
        parcel.writeValue(allowUseSoftware)
        parcel.writeValue(onlyAccessByTime)
        parcel.writeValue(receiveDate)
        parcel.writeValue(probationDate)
        parcel.writeValue(maritalStatus)
        parcel.writeValue(nativeCountry)
        parcel.writeValue(nativeProvince)
        parcel.writeValue(nativeDistrict)
        parcel.writeValue(nativeVillage)
        parcel.writeValue(nativeAddress)
        parcel.writeValue(currentCountry)
        parcel.writeValue(currentProvince)
        parcel.writeValue(currentDistrict)
        parcel.writeValue(currentVillage)
        parcel.writeValue(currentAddress)
        parcel.writeValue(emergencyContactName)
        parcel.writeValue(emergencyContactRelation)
        parcel.writeValue(emergencyContactPhone)
        parcel.writeValue(emergencyContactMobile)
        parcel.writeValue(emergencyContactEmail)
        parcel.writeValue(emergencyContactAddress)
        parcel.writeValue(createdDate)
        parcel.writeValue(createdBy)
        parcel.writeValue(modifiedDate)
        parcel.writeValue(modifiedBy)
        // editMode is written last, so it is also the last read in the constructor; a new property
        // must take the same position in both methods.
        parcel.writeValue(editMode)
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Employee the static CREATOR field that Android looks up
     * to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Employee> {
        override fun createFromParcel(parcel: Parcel): Employee {
            return Employee(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null; the caller fills it.
         */
        override fun newArray(size: Int): Array<Employee?> {
            return arrayOfNulls(size)
        }
    }
}
