/*
 * Builds eight tables when the class loads, each mapping enum ordinals to case numbers counted
 * from 1 in written order, with 0 for any constant the table leaves out. OrderSourceType,
 * NavigationTarget and SlideMenuItem each get two tables over different subsets, and SalesSource
 * and UserChangeType get one each. The paired tables disagree: for example, SALE is 6 in
 * slideMenuMap and 1 in slideMenuSecondaryMap. A number must therefore be read against the table
 * that produced it.
 */
package vn.com.cyretro.mshopsalephone.view.main;

import vn.com.cyretro.mshopsalephone.enums.OrderSourceType;
import vn.com.cyretro.mshopsalephone.enums.SalesSource;
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuItem;
import sync.model.UserChangeType;

public final class MainEnumMapping {
    /**
     * The static block below fills all eight fields once. Each array has one slot per constant of
     * its enum, so indexing by any ordinal stays in range.
     */
    public static final int[] salesSourceMap;
    public static final int[] orderSourceMap;
    public static final int[] navigationTargetMap;
    public static final int[] slideMenuMap;
    public static final int[] navigationTargetSecondaryMap;
    public static final int[] slideMenuSecondaryMap;
    public static final int[] userChangeTypeMap;
    public static final int[] orderSourceSecondaryMap;

    static {
        // OCM, WEBSITE and MOBILE are the only SalesSource constants numbered; any other reads as
        // 0.
        salesSourceMap = new int[SalesSource.values().length];
        salesSourceMap[SalesSource.OCM.ordinal()] = 1;
        salesSourceMap[SalesSource.WEBSITE.ordinal()] = 2;
        salesSourceMap[SalesSource.MOBILE.ordinal()] = 3;

        // This table numbers four constants and orderSourceSecondaryMap numbers nine others. Each
        // constant listed here reads as 0 there, and the reverse.
        orderSourceMap = new int[OrderSourceType.values().length];
        orderSourceMap[OrderSourceType.PROCESS_ORDER.ordinal()] = 1;
        orderSourceMap[OrderSourceType.REJECT_ORDER.ordinal()] = 2;
        orderSourceMap[OrderSourceType.UPDATE_PAYMENT_STATUS.ordinal()] = 3;
        orderSourceMap[OrderSourceType.NEW_ORDER.ordinal()] = 4;

        // Only CHILD_FRAGMENT is numbered (1); every other NavigationTarget reads as 0. In
        // navigationTargetSecondaryMap the same constant is 4.
        navigationTargetMap = new int[NavigationTarget.values().length];
        navigationTargetMap[NavigationTarget.CHILD_FRAGMENT.ordinal()] = 1;

        // OUT_SIDE_APP, FEATURE_DEVELOPING, ACTIVITY and CHILD_FRAGMENT get 1 to 4 in the order
        // written; any other NavigationTarget reads as 0.
        navigationTargetSecondaryMap = new int[NavigationTarget.values().length];
        navigationTargetSecondaryMap[NavigationTarget.OUT_SIDE_APP.ordinal()] = 1;
        navigationTargetSecondaryMap[NavigationTarget.FEATURE_DEVELOPING.ordinal()] = 2;
        navigationTargetSecondaryMap[NavigationTarget.ACTIVITY.ordinal()] = 3;
        navigationTargetSecondaryMap[NavigationTarget.CHILD_FRAGMENT.ordinal()] = 4;
        // Twelve menu items are numbered here. Items such as ORDER_FROM_OCM, LOGOUT and SETTINGS
        // appear only in slideMenuSecondaryMap and read as 0 in this table.
        slideMenuMap = new int[SlideMenuItem.values().length];
        slideMenuMap[SlideMenuItem.MISA_SUPPORT.ordinal()] = 1;
        slideMenuMap[SlideMenuItem.MSHOP_MANAGER.ordinal()] = 2;
        slideMenuMap[SlideMenuItem.MSHOP_CONSULTANT.ordinal()] = 3;
        slideMenuMap[SlideMenuItem.POLICY.ordinal()] = 4;
        slideMenuMap[SlideMenuItem.RATE_APP.ordinal()] = 5;
        slideMenuMap[SlideMenuItem.SALE.ordinal()] = 6;
        slideMenuMap[SlideMenuItem.DELIVERY_BOOK.ordinal()] = 7;
        slideMenuMap[SlideMenuItem.BILL_LIST.ordinal()] = 8;
        slideMenuMap[SlideMenuItem.REPORT_ACTIVITY.ordinal()] = 9;
        slideMenuMap[SlideMenuItem.DEBT.ordinal()] = 10;
        slideMenuMap[SlideMenuItem.RETURN_ITEM.ordinal()] = 11;
        slideMenuMap[SlideMenuItem.NOTIFICATION.ordinal()] = 12;

        // Twenty-five items are numbered. MISA_SUPPORT is the one item of slideMenuMap missing
        // here, so it reads as 0 in this table.
        slideMenuSecondaryMap = new int[SlideMenuItem.values().length];
        slideMenuSecondaryMap[SlideMenuItem.SALE.ordinal()] = 1;
        slideMenuSecondaryMap[SlideMenuItem.DELIVERY_BOOK.ordinal()] = 2;
        slideMenuSecondaryMap[SlideMenuItem.BILL_LIST.ordinal()] = 3;
        slideMenuSecondaryMap[SlideMenuItem.DEBT.ordinal()] = 4;
        slideMenuSecondaryMap[SlideMenuItem.RETURN_ITEM.ordinal()] = 5;
        slideMenuSecondaryMap[SlideMenuItem.ORDER_FROM_CONSULTANT.ordinal()] = 6;
        slideMenuSecondaryMap[SlideMenuItem.ORDER_FROM_WEBSITE.ordinal()] = 7;
        slideMenuSecondaryMap[SlideMenuItem.ORDER_FROM_OCM.ordinal()] = 8;
        slideMenuSecondaryMap[SlideMenuItem.REPORT_ACTIVITY.ordinal()] = 9;
        slideMenuSecondaryMap[SlideMenuItem.MSHOP_MANAGER.ordinal()] = 10;
        slideMenuSecondaryMap[SlideMenuItem.MSHOP_CONSULTANT.ordinal()] = 11;
        slideMenuSecondaryMap[SlideMenuItem.CHANGE_LANGUAGE.ordinal()] = 12;
        slideMenuSecondaryMap[SlideMenuItem.INTRODUCE_FRIEND.ordinal()] = 13;
        slideMenuSecondaryMap[SlideMenuItem.RATE_APP.ordinal()] = 14;
        slideMenuSecondaryMap[SlideMenuItem.APP_INFO.ordinal()] = 15;
        slideMenuSecondaryMap[SlideMenuItem.POLICY.ordinal()] = 16;
        slideMenuSecondaryMap[SlideMenuItem.SEND_ERROR.ordinal()] = 17;
        slideMenuSecondaryMap[SlideMenuItem.NOTIFICATION.ordinal()] = 18;
        slideMenuSecondaryMap[SlideMenuItem.SYNC_DATA.ordinal()] = 19;
        slideMenuSecondaryMap[SlideMenuItem.SETTING_IN_APP.ordinal()] = 20;
        slideMenuSecondaryMap[SlideMenuItem.SETTINGS.ordinal()] = 21;
        slideMenuSecondaryMap[SlideMenuItem.CHANGE_PASS.ordinal()] = 22;
        slideMenuSecondaryMap[SlideMenuItem.CLOSE_SHIFT.ordinal()] = 23;
        slideMenuSecondaryMap[SlideMenuItem.LOGOUT.ordinal()] = 24;
        slideMenuSecondaryMap[SlideMenuItem.VERIFY_ACCOUNT.ordinal()] = 25;

        // Numbers twelve UserChangeType constants from InActiveBranch (1) to UserLeft (12); a
        // change type not listed reads as 0.
        userChangeTypeMap = new int[UserChangeType.values().length];
        userChangeTypeMap[UserChangeType.InActiveBranch.ordinal()] = 1;
        userChangeTypeMap[UserChangeType.DeviceRemoved.ordinal()] = 2;
        userChangeTypeMap[UserChangeType.BookNumberByDevice.ordinal()] = 3;
        userChangeTypeMap[UserChangeType.DeleteTrialData.ordinal()] = 4;
        userChangeTypeMap[UserChangeType.DeleteRealData.ordinal()] = 5;
        userChangeTypeMap[UserChangeType.ChangeSettingNumberFormat.ordinal()] = 6;
        userChangeTypeMap[UserChangeType.ChangeUserInBranch.ordinal()] = 7;
        userChangeTypeMap[UserChangeType.ChangeUserRole.ordinal()] = 8;
        userChangeTypeMap[UserChangeType.ChangeUserPassword.ordinal()] = 9;
        userChangeTypeMap[UserChangeType.UserDeleted.ordinal()] = 10;
        userChangeTypeMap[UserChangeType.UserForbidden.ordinal()] = 11;
        userChangeTypeMap[UserChangeType.UserLeft.ordinal()] = 12;
        // Mapped constants run from ORDER_DELIVERY (1) to ISMAC (9). PROCESS_ORDER, REJECT_ORDER,
        // UPDATE_PAYMENT_STATUS and NEW_ORDER read as 0 here.
        orderSourceSecondaryMap = new int[OrderSourceType.values().length];
        orderSourceSecondaryMap[OrderSourceType.ORDER_DELIVERY.ordinal()] = 1;
        orderSourceSecondaryMap[OrderSourceType.ORDER.ordinal()] = 2;
        orderSourceSecondaryMap[OrderSourceType.ORDER_FROM_WEB.ordinal()] = 3;
        orderSourceSecondaryMap[OrderSourceType.ORDER_FROM_OCM.ordinal()] = 4;
        orderSourceSecondaryMap[OrderSourceType.LIST_ORDER.ordinal()] = 5;
        orderSourceSecondaryMap[OrderSourceType.LIST_ORDER_FROM_WEB.ordinal()] = 6;
        orderSourceSecondaryMap[OrderSourceType.LIST_ORDER_FROM_OCM.ordinal()] = 7;
        orderSourceSecondaryMap[OrderSourceType.MSHOP.ordinal()] = 8;
        orderSourceSecondaryMap[OrderSourceType.ISMAC.ordinal()] = 9;
    }
}
