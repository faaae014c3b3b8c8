/*
 * Names the kinds of user, device, branch and setting changes by integer code, and turns a raw
 * code back into its constant.
 */
package sync.model

enum class UserChangeType(val value: Int) {
    None(0),
    ChangeUserInBranch(1),
    ChangeUserName(2),
    ChangeUserPassword(3),
    ChangeUserRole(4),
    UserDeleted(5),
    UserForbidden(6),
    UserLeft(7),
    DeleteTrialData(8),
    DeviceRemoved(9),
    InActiveBranch(10),
    DeleteRealData(11),
    BookNumberByDevice(12),
    ChangeSettingNumberFormat(13);

    companion object {
        /**
         * Maps a raw integer to its constant by explicit cases; any value outside 0 to 13, such as
         * -1 or 14, falls back to None rather than throwing, so callers cannot tell an unknown
         * code from an explicit 0.
         */
        fun fromValue(value: Int) = when(value) {
            0 -> None
            1 -> ChangeUserInBranch
            2 -> ChangeUserName
            3 -> ChangeUserPassword
            4 -> ChangeUserRole
            5 -> UserDeleted
            6 -> UserForbidden
            7 -> UserLeft
            8 -> DeleteTrialData
            9 -> DeviceRemoved
            10 -> InActiveBranch
            11 -> DeleteRealData
            12 -> BookNumberByDevice
            13 -> ChangeSettingNumberFormat
            else -> None
        }
    }
}
