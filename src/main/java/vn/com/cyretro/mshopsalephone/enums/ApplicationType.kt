package vn.com.cyretro.mshopsalephone.enums

/**
 * Codes 1 to 7 are not ordinals; compare against value.
 */
enum class ApplicationType(val value: Int) {
    PC_Sale(1),           //Bán hàng trên PC
    iOS_Sale(2),          //Bán hàng trên iOS
    Android_Sale(3),      //Bán hàng trên Android
    iOS_Manage(4),        //Quản lý trên iOS
    Android_Manage(5),    //Quản lý trên Android
    iOS_POC(6),
    Android_POC(7)
}
