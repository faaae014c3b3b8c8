/*
 * Store types keyed by an integer code.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class StoreType(val type: Int){
    SINGLE(1),          //Cửa hàng đơn
    CHAIN_STORE(2);     //Cửa hàng chuỗi

    /**
     * Returns hard-coded numbers equal to type, so a changed constructor code must be changed here
     * too.
     */
    fun getValue(): Int {
        return when(this){
            SINGLE -> 1
            CHAIN_STORE -> 2
        }
    }

    companion object {
        /**
         * Unknown codes such as 0 resolve to SINGLE.
         */
        fun fromValue(value: Int): StoreType {
            return when (value) {
                SINGLE.type -> SINGLE
                CHAIN_STORE.type -> CHAIN_STORE
                else -> SINGLE
            }
        }
    }
}
