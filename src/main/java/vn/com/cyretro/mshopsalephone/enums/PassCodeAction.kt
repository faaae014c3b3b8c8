/*
 * Passcode and fingerprint actions with numeric types; REQUEST_PASSCODE uses -1 instead of the 1–8
 * run.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class PassCodeAction(type: Int) {
    ADD_PASS_CODE(1), DELETE_PASS_CODE(2), EDIT_PASS_CODE(3), DELETE_FINGER_PRINT(4), FINGER_PRINT(5),LOGIN(6),OPEN_APP(7),OPEN_PASSCODE(8) , REQUEST_PASSCODE(-1);

    /**
     * type can be reassigned only from within the same module.
     */
    var type: Int = type
        internal set
}
