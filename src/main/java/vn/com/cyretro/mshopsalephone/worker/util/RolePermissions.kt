package vn.com.cyretro.mshopsalephone.worker.util

import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.enums.UserRole

object RolePermissions {
    /** This object itself, for callers that reach it as `RolePermissions.instance`. */
    @JvmField
    val instance: RolePermissions = this


    @JvmStatic
    val isCashierDiscountAllowed: Boolean
        get() {
            if (isFullAccess()) return true
            return AppSession.dbOptionValue.isAllowCashierDiscount
        }

    @JvmStatic
    fun isPromotionOnReturnAllowed(): Boolean {
        if (isFullAccess()) return true
        return AppSession.dbOptionValue.isAllowCashierApplyPromotionWhenReturn
    }

    @JvmStatic
    val hasPriceChangeRole: Boolean
        get() {
            if (isFullAccess()) return true
            // roles is a ";"-separated list of numeric ids compared as strings. A missing login
            // object or roles string gives false.
            val roleIds = (SessionCache.instance.loginObject?.roles ?: return false).split(";")


            for (roleId in roleIds) {
                if (roleId == UserRole.EMPLOYEE_CHANGE_PRICE.value.toString()) {
                    return true
                }
            }
            return false
        }

    @JvmStatic
    val currentRoles: String
        get() = if (isFullAccess()) "" else SessionCache.instance.userId ?: ""

    val isProcessOtherCashierOrders: Boolean
        get() {
            return AppSession.dbOptionValue.isProcessOrderOfOtherCashier
        }


    fun toRoleList(
        roleIds: List<Int>? = SessionCache.instance.branchInfo?.roles
    ): List<UserRole> {
        // Null role ids become a single NONE, but an empty id list stays empty.
        val roles = roleIds?.map { UserRole.fromValue(it) } ?: listOf(UserRole.NONE)
        return roles
    }

    fun isRegularUser(roles: List<UserRole> = toRoleList()): Boolean {
        // NONE and any other non-admin, non-cashier role count as regular.
        return !hasAdminRoleIn(roles) && !hasCashierRoleIn(roles)
    }

    /**
     * The sale screens' name for [isRegularUser] (neither admin nor cashier on the branch): such a
     * user gets no generated refNo, picks no lot or serial, and is the invoice's own employee.
     */
    @JvmStatic
    fun isRestrictedUser(): Boolean = isRegularUser()

    /**
     * The settings screen's name for the same check: a user who is neither admin nor cashier on the
     * branch is not offered the printer settings.
     */
    @JvmStatic
    fun isPrinterSettingRestricted(): Boolean = isRegularUser()

    fun hasAdminRoleIn(roles: List<UserRole>): Boolean =
        roles.any {
            it == UserRole.ADMIN_SYSTEM_MANAGER ||
                    it == UserRole.ADMIN_SINGLE_STORE ||
                    it == UserRole.ADMIN_CHAIN_STORE
        }

    fun hasCashierRoleIn(roles: List<UserRole> = toRoleList()): Boolean =
        roles.any {
            it == UserRole.CASHIER ||
                    it == UserRole.CASHIER_EXCHANGE
        }

    // A single-store admin only counts when the role is granted on the current branch
    @JvmStatic
    fun hasAdminRole(
        listRole: ArrayList<Int>?,
        listBranchInfo: ArrayList<BranchInfo>?
    ): Boolean {
        // System and chain admins grant at once. Single-store admin grants only if the current
        // branch's entry lists that role too.
        listRole?.forEach {
            when (it) {
                UserRole.ADMIN_SYSTEM_MANAGER.value -> return true
                UserRole.ADMIN_CHAIN_STORE.value -> return true

                UserRole.ADMIN_SINGLE_STORE.value -> {
                    listBranchInfo?.forEach { branch ->
                        if (branch.branchID.equals(SessionCache.instance.branchId, ignoreCase = true)) {
                            if (branch.roles?.contains(UserRole.ADMIN_SINGLE_STORE.value) == true) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    @JvmStatic
    val isSaleAmountHidden: Boolean
        get() {
            // Full access never hides the amount. Cashiers follow the option, and every other role
            // always has it hidden.
            if (isFullAccess()) return false
            if (hasCashierRoleIn()) {
                return AppSession.dbOptionValue.isNotAllowCasherViewSaleAmountInCashDrawer
            }
            return true
        }

    fun hasRoleChangeForBranch(branchInfo: BranchInfo): Boolean {
        val relateRoles = listOf(
            UserRole.ADMIN_SYSTEM_MANAGER,
            UserRole.ADMIN_SINGLE_STORE,
            UserRole.ADMIN_CHAIN_STORE,
            UserRole.CASHIER, UserRole.CASHIER_EXCHANGE
        )
        val currentBranchRoles = SessionCache.instance.branchInfo?.roles
        val roleListCurrent = currentBranchRoles?.let { roleIds ->
            roleIds.map { UserRole.fromValue(it) }.any { it in relateRoles }
        }
        val roleListNew = branchInfo.roles?.let { roleIds ->
            roleIds.map { UserRole.fromValue(it) }.any { it in relateRoles }
        }
        // Compares only whether each side holds any related role. A null role list gives null, so
        // null against false counts as a change.
        return roleListCurrent != roleListNew
    }

    @JvmStatic
    val isSystemManager: Boolean
        get() {
            val listAdminRage = SessionCache.instance.loginObject?.listRole
            return listAdminRage?.contains(UserRole.ADMIN_SYSTEM_MANAGER.value) == true
        }

    @JvmStatic
    fun isDevDomain(): Boolean {

        val cacheSubDomain = MISACache.instance.getString("CACHE_SUB_DOMAIN")

        // Exact match, including the leading dot.
        val isDevDomain = (".salesapp.example" == cacheSubDomain
                || ".salesapp-dev.example" == cacheSubDomain)
        // The domain this app is set up with (UrlHelper's) counts too.
        if (cacheSubDomain == vn.com.cyretro.mshopsalephone.worker.network.UrlHelper.getInstance().getDomain()) return true
        return isDevDomain
    }

    @JvmStatic
    fun isFullAccess(): Boolean {
        val loginInfo = SessionCache.instance.loginObject
        val isFullAccess = hasAdminRole(loginInfo?.listRole, loginInfo?.listBranchInfo)
        return isFullAccess
    }

    /*
     * Function forms of the checks above that are still properties, for the callers that ask
     * through a function. Their JVM names differ from the property getters they stand beside.
     */
    @JvmName("systemManagerOf")
    fun isSystemManager(): Boolean = isSystemManager

    @JvmName("cashierDiscountAllowedOf")
    fun isCashierDiscountAllowed(): Boolean = isCashierDiscountAllowed

    /**
     * Whether an address is chosen from the location list (city, district, ward) instead of typed
     * into free-text fields. The tree holds no setting that turns the list off, so it is always on.
     */
    @JvmStatic
    fun isLocationPickerEnabled(): Boolean = true

    /**
     * Whether the user may print from the invoice detail: an admin or a cashier on the branch.
     */
    @JvmStatic
    fun hasPrintRole(): Boolean = !isRegularUser()

    /**
     * Whether the partner fee row starts with its calculator: the same admin-or-cashier check.
     */
    @JvmStatic
    fun canCalculateShippingFee(): Boolean = !isRegularUser()
}
