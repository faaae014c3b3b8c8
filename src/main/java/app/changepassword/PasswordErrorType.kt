/*
 * Numbered error codes for password change validation failures, from empty fields to mismatched
 * confirmation.
 */
package app.changepassword

enum class PasswordErrorType(val value: Int) {
    OLD_PASS_EMPTY(1),
    NEW_PASS_EMPTY(2),
    CONFIRM_PASS_EMPTY(3),
    NEW_PASS_COTAIN_SPACE(4),
    NEW_PASS_VALIDATE(5),
    CONFIRM_PASS_NOT_MATCH(6)
}
