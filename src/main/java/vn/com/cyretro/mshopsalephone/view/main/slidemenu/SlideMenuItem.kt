/*
 * Lists the entries the side menu can show and maps each one to a drawable icon and a string title
 * resource for display. Both properties use exhaustive when expressions that run on every read, so
 * nothing is cached and any new constant needs a mapping in each. ORDER_FROM_CONSULTANT is the
 * only role-dependent entry. It reads RolePermissions each time, so its icon and title switch
 * between the history and orders variants depending on whether the user is a regular user.
 */
package vn.com.cyretro.mshopsalephone.view.main.slidemenu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

/**
 * Constant order here does not decide menu order; SlideMenuView adds entries in its own sequence.
 */
enum class SlideMenuItem {
    MISA_SUPPORT,
    DEBT,
    SALE,
    BILL_LIST,
    REPORT_ACTIVITY,
    CHANGE_LANGUAGE,
    NOTIFICATION,
    INTRODUCE_FRIEND,
    RATE_APP,
    APP_INFO,
    POLICY,
    SYNC_DATA,
    SETTINGS,
    CHANGE_PASS,
    LOGOUT,
    RETURN_ITEM,
    MSHOP_MANAGER,
    MSHOP_CONSULTANT,
    DELIVERY_BOOK,
    SEND_ERROR,
    SETTING_IN_APP,
    ORDER_FROM_CONSULTANT,
    ORDER_FROM_WEBSITE,
    ORDER_FROM_OCM,
    VERIFY_ACCOUNT,
    CLOSE_SHIFT;

    /**
     * Resolved on each read, so the value for a role-dependent entry reflects the role at the
     * moment of the call.
     */
    @get:DrawableRes
    val icon : Int
        get() = when (this) {
            DEBT -> R.drawable.ic_thuno_24
            SALE -> R.drawable.ic_banhang_24
            BILL_LIST -> R.drawable.ic_danhsachhoadon_24
            REPORT_ACTIVITY -> R.drawable.ic_baocaohoatdong_24
            CHANGE_LANGUAGE -> R.drawable.ic_language
            NOTIFICATION -> R.drawable.ic_thongbao
            INTRODUCE_FRIEND -> R.drawable.ic_gioithieubanbe_24
            RATE_APP -> R.drawable.ic_danhgiaungdung_24
            APP_INFO -> R.drawable.ic_thongtinsanpham_24
            POLICY -> R.drawable.ic_chinhsachbaomat_24
            SYNC_DATA -> R.drawable.ic_dongbodulieu_24
            // SETTINGS uses the print icon and the print-setting title, so this entry stands for
            // print settings.
            SETTINGS -> R.drawable.ic_print_24px
            CHANGE_PASS -> R.drawable.ic_doimatkhau_24
            LOGOUT -> R.drawable.ic_dangxuat_24
            RETURN_ITEM -> R.drawable.ic_doitrahang_24
            MSHOP_MANAGER -> R.drawable.ic_manager
            MSHOP_CONSULTANT -> R.drawable.ic_advice
            DELIVERY_BOOK -> R.drawable.ic_delivery_accend
            SEND_ERROR -> R.drawable.ic_send_error
            SETTING_IN_APP -> R.drawable.ic_expand_setting
            // MISA_SUPPORT has no icon or title resource and yields 0 in both properties.
            MISA_SUPPORT -> 0
            // Regular users get the history icon; every other user gets the order icon.
            ORDER_FROM_CONSULTANT -> if (RolePermissions.isRegularUser()) R.drawable.ic_menu_history else R.drawable.ic_menu_order
            VERIFY_ACCOUNT -> R.drawable.ic_verify_acount
            ORDER_FROM_OCM -> R.drawable.ic_ocm
            ORDER_FROM_WEBSITE -> R.drawable.ic_order_from_website
            CLOSE_SHIFT -> R.drawable.ic_close_shift
        }

    /**
     * Exhaustive like icon, so a constant added to the enum must be mapped here as well.
     */
    @get:StringRes
    val title : Int
        get() = when (this) {
            DEBT -> R.string.side_menu_lable_debt
            SALE -> R.string.side_menu_lable_sale
            BILL_LIST -> R.string.side_menu_lable_bill_list
            REPORT_ACTIVITY -> R.string.side_menu_lable_report_activity
            CHANGE_LANGUAGE -> R.string.side_menu_lable_change_language
            NOTIFICATION -> R.string.side_menu_lable_noti
            INTRODUCE_FRIEND -> R.string.side_menu_lable_introduce_friend
            RATE_APP -> R.string.side_menu_lable_rate_app
            APP_INFO -> R.string.side_menu_app_info
            POLICY -> R.string.side_menu_policy
            SYNC_DATA -> R.string.side_menu_sync_data
            SETTINGS -> R.string.title_print_setting
            CHANGE_PASS -> R.string.side_menu_change_pass
            LOGOUT -> R.string.side_menu_lable_logout
            RETURN_ITEM -> R.string.side_menu_label_return_item
            MSHOP_MANAGER -> R.string.side_menu_label_mshop_manager
            MSHOP_CONSULTANT -> R.string.side_menu_label_mshop_consultant
            DELIVERY_BOOK -> R.string.side_menu_label_delivery_book
            MISA_SUPPORT -> 0
            SEND_ERROR -> R.string.side_menu_label_send_error
            SETTING_IN_APP -> R.string.side_menu_settings
            // Uses the same RolePermissions test as the icon, so icon and title always describe
            // the same variant.
            ORDER_FROM_CONSULTANT -> if (RolePermissions.isRegularUser()) R.string.side_menu_history else R.string.side_menu_orders
            VERIFY_ACCOUNT -> R.string.verify_account
            ORDER_FROM_WEBSITE -> R.string.side_menu_orders_from_website
            ORDER_FROM_OCM -> R.string.side_menu_orders_from_ocm
            CLOSE_SHIFT -> R.string.title_closeShift
        }
}
