/*
 * Lists sync error kinds, each paired with an integer code; the codes are not sequential.
 */
package sync.model

enum class ErrorCode(val value: Int) {
    ERROR_SERVICE(1),
    ERROR_EXCEPTION(2),
    ERROR_SYNC(3),
    NO_BRANCH(4),
    ERROR_RESPONSE(5),
    ERROR_ROLE(6),
    ERROR_NOT_AUTHEN(401),
    ERROR_DUPLICATE(5),
    ERROR_INVALID_PHONENUMBER(405),
    ERROR_OLD_PASSWORD_INCORRECT(201)
}
