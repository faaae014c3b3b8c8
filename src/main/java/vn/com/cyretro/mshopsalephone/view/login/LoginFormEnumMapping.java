/*
 * Builds five tables when the class loads, mapping enum ordinals to case numbers that start at 1:
 * one over ContactChannel, two over AccountStatus, one over CardStatus and one over UserRole. A
 * constant a table does not list reads as 0. The two AccountStatus tables number different sets,
 * so each lookup must use the table it was meant for.
 */
package vn.com.cyretro.mshopsalephone.view.login;

import vn.com.cyretro.mshopsalephone.enums.AccountStatus;
import vn.com.cyretro.mshopsalephone.enums.CardStatus;
import vn.com.cyretro.mshopsalephone.enums.ContactChannel;
import vn.com.cyretro.mshopsalephone.enums.UserRole;

public final class LoginFormEnumMapping {
    public static final int[] contactChannelPrimaryMap;
    public static final int[] accountStatusMap;
    public static final int[] cardStatusMap;
    public static final int[] userRoleMap;
    public static final int[] accountStatusSecondaryMap;

    static {
        // Only EMAIL and PHONE_NUMBER are numbered, so APPLICATION, which LoginEnumMapping maps to
        // 3, reads as 0 here.
        contactChannelPrimaryMap = new int[ContactChannel.values().length];
        contactChannelPrimaryMap[ContactChannel.EMAIL.ordinal()] = 1;
        contactChannelPrimaryMap[ContactChannel.PHONE_NUMBER.ordinal()] = 2;
        accountStatusMap = new int[AccountStatus.values().length];
        accountStatusMap[AccountStatus.ACTIVE.ordinal()] = 1;
        accountStatusMap[AccountStatus.INACTIVE.ordinal()] = 2;
        accountStatusMap[AccountStatus.DUPLICATE_NAME.ordinal()] = 3;

        // Only INVALID, TAKEBACK and BLOCKED are numbered; any other CardStatus reads as 0.
        cardStatusMap = new int[CardStatus.values().length];
        cardStatusMap[CardStatus.INVALID.ordinal()] = 1;
        cardStatusMap[CardStatus.TAKEBACK.ordinal()] = 2;
        cardStatusMap[CardStatus.BLOCKED.ordinal()] = 3;

        userRoleMap = new int[UserRole.values().length];
        userRoleMap[UserRole.ADMIN_SYSTEM_MANAGER.ordinal()] = 1;
        userRoleMap[UserRole.ADMIN_CHAIN_STORE.ordinal()] = 2;
        userRoleMap[UserRole.ADMIN_SINGLE_STORE.ordinal()] = 3;
        userRoleMap[UserRole.CASHIER.ordinal()] = 4;
        userRoleMap[UserRole.CASHIER_EXCHANGE.ordinal()] = 5;
        userRoleMap[UserRole.SALE_EMPLOYEE.ordinal()] = 6;
        userRoleMap[UserRole.ONLINE_SALE_MANAGER.ordinal()] = 7;
        userRoleMap[UserRole.ONLINE_SALE_EMPLOYEE.ordinal()] = 8;
        userRoleMap[UserRole.MARKETING_EMPLOYEE.ordinal()] = 9;

        // ACTIVE and INACTIVE get 1 and 2, as in accountStatusMap. Here slot 3 is UNKNOWN rather
        // than DUPLICATE_NAME, which reads as 0 in this table.
        accountStatusSecondaryMap = new int[AccountStatus.values().length];
        accountStatusSecondaryMap[AccountStatus.ACTIVE.ordinal()] = 1;
        accountStatusSecondaryMap[AccountStatus.INACTIVE.ordinal()] = 2;
        accountStatusSecondaryMap[AccountStatus.UNKNOWN.ordinal()] = 3;
        accountStatusSecondaryMap[AccountStatus.LIMITED.ordinal()] = 4;
    }
}
