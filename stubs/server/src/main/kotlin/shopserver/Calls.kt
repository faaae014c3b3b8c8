package shopserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import shopserver.ShopServer.Call
import shopserver.ShopServer.Reply
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID

/**
 * The calls the stand-in answers, by path (matched ignoring case, without the "api/" of the bases). Keys and
 * casing are those the app's response classes read: `Success` (sent as `success` too where a response class has
 * read that form); a `Data` that the app reads as a String is sent as JSON text.
 */
class Calls(private val store: Store) {

    private val routes: Map<String, (Call) -> Reply> = mapOf(
        // sign-in and licence
        "common/checkdomainandlicense" to ::checkDomainAndLicense,
        "token" to ::token,
        "posdevice" to ::posDevice,
        "environment" to { _: Call -> ok("Data" to store.info.str("Environment")) },
        "license/licenseinfo" to { _: Call -> ok("Data" to licence()) },
        "mobiles/getdevicebyid" to ::deviceById,
        "autoidbydevice" to ::autoId,
        "dboptions/dboptionmobilebybranchid" to ::dbOptions,
        "dboptions/mobiledevice" to ::pushDevice,
        "common/checkexitscompanycode" to { c: Call -> ok("Success" to companyMatches(c)) },
        "forgotpassword/confirmmobile" to ::forgotPassword,
        "employee/changepassword" to ::changePassword,
        "employee/getallowmisaidstatus" to ::misaIdStatus,
        "misaid/resendtwofactorcode" to ::sendTwoFactorCode,
        "misaid/verifytwofactor" to ::verifyTwoFactor,
        "misaidv3/verifystep1" to ::verifyStep1,
        "misaidv3/verifystep2" to ::verifyStep2,
        "misaidv3/resendcode" to ::resendCode,
        "misaidv3/verifyloginmisaid" to ::verifyLogin,
        "mobiles/getallbranch" to { _: Call -> ok("Data" to store.rows("Branch")) },
        // sync
        "" to ::upload,
        "changedinfo" to ::changedInfo,
        "changeddataformobile" to ::changedData,
        // orders
        "mobilesaorder/getsaorder" to ::orders,
        "mobilesaorder/getsaorderdetail" to ::orderDetail,
        "mobilesaorder/updatesaorderinfo" to ::updateOrder,
        "mobilesaorder/updatesaorderwebsite" to ::updateOrder,
        "saorder/updatesaorderstatus" to ::updateOrder,
        "saorder/sellercancelorder" to ::sellerCancel,
        "saorder/syncsaorderfromocm" to ::syncFromOcm,
        "mobilesaorder/createorder" to ::createOrder,
        "saorder/shopee/initordershopee" to ::readyToShip,
        "saorder/lazada/initorderlazada" to ::readyToShip,
        "saorder/sendo/initordersendo" to ::readyToShip,
        "saorder/zalo/initorderzalo" to ::readyToShip,
        "saorder/lazada/getfailurereason" to { _: Call -> failureReasons("LAZADA") },
        "saorder/sendo/getfailurereason" to { _: Call -> failureReasons("SENDO") },
        "saorder/shopee/getshoppickupaddressnew" to ::pickupAddresses,
        "saorder/shopee/getlogisticbranch" to ::dropOffBranches,
        // items and stock
        "quantitybylistidlotnumber" to ::stock,
        "bestsaleitem" to ::bestSellers,
        "mobilecommon/addcustomers" to ::addCustomer,
        "survey/getlistserveyforuser" to { _: Call -> ok("Data" to JsonObject()) },
        "inventoryitem" to ::itemDetail,
        "itemdetailcombo" to ::comboComponentDetail,
        "promotion" to ::promotions,
        // debts
        "customerreceiptmobile" to ::debtCustomers,
        "customerreceiptdetailmobile" to ::debtInvoices,
        "recoverdebt" to ::recoverDebt,
        "common/customer" to ::customerDebt,
        // invoices, returns, deposits
        "mobiles/listsainvoice" to ::onlineInvoices,
        "mobiles/sainvoicedetailformobile" to ::onlineInvoiceDetail,
        "mobiles/listsainvoicereturnpaging" to ::returnableInvoices,
        "mobiles/getsainvoicedetailreturnmobile" to ::returnableInvoiceDetail,
        "updateexchangeinvoice" to ::exchange,
        "sainvoices/recoverdebtvendor" to ::receiveCod,
        "sainvoices/checkiscollectedoutofshift" to ::collectedOutOfShift,
        "sainvoices/editdeposit" to ::editDeposit,
        "searchsainvoice" to ::invoiceByRefNo,
        "sainvoices/searchsainvoiceonline" to ::searchInvoices,
        // shipping
        "saorder/calculateallfee" to ::allFees,
        "saorder/calculatefee" to ::fee,
        "saorder/createshipping2" to ::createShipping,
        "saorder/cancelshipping" to ::cancelShipping,
        "saorder/getlistlocationdetail" to ::wardPlaces,
        "saorder/getlistlocationpartner" to { c: Call -> places("PostOffice", c.q("ShippingPartnerID")) },
        "saorder/getlistlogisticshopid" to { c: Call -> places("ShopAddress", c.q("ShippingPartnerID")) },
        // notifications
        "mobiles/listnoti" to ::notifications,
        "mobiles/readnoti" to ::readNotification,
        "notification/getnotificationdetail" to ::notificationDetail,
        "notification/getlistnotification" to ::announcements,
        // coupons and points (5Shop)
        "promotion/couponinfo" to ::couponInfo,
        "promotion/unlockcoupon" to ::unlockCoupon,
        "promotion/usedcouponcode" to ::useCoupon,
        "lomas/couponinfo" to ::lomasCouponInfo,
        "membership/addpoint" to ::addPoint,
        "membership/membershipcardpolicy" to ::cardPolicy,
        "membership/usedpoint" to ::usedPoint,
        "membership/updatemembershiphistory" to ::pointHistory,
        "sainvoice" to ::memberInvoice,
    )

    fun answer(call: Call): Reply {
        val path = call.path.lowercase()
        routes[path]?.let { return it(call) }
        if (path.startsWith("sainvoices/getlistdeposit/")) return deposits(call.path.substringAfterLast('/'))
        if (path.startsWith("mobilesaorder/ecommapping/")) {
            return ok("Data" to store.row("EcomMapping", call.path.substringAfterLast('/')))
        }
        if (path.startsWith("membership/") || path == "membership" || path == "sainvoice") {
            return ok("Data" to obj("Success" to true, "success" to true))
        }
        return Reply(404, obj("Success" to false, "success" to false, "ErrorMessage" to "${call.method} ${call.path} is not held"))
    }

    // ── helpers ───────────────────────────────────────────────────────────────

    private fun ok(vararg pairs: Pair<String, Any?>): Reply = Reply(200, obj("Success" to true, *pairs))

    private fun refuse(vararg pairs: Pair<String, Any?>): Reply = Reply(200, obj("Success" to false, *pairs))

    private fun text(value: Any?): String = Store.gson.toJson(toJson(value))

    private fun parse(text: String?): JsonElement? = try {
        if (text.isNullOrBlank()) null else JsonParser.parseString(text)
    } catch (e: Exception) {
        null
    }

    private fun same(a: String?, b: String?) = a != null && b != null && a.equals(b, ignoreCase = true)

    private fun contains(row: JsonObject, keyword: String?, vararg names: String): Boolean =
        keyword.isNullOrBlank() || names.any { row.str(it)?.contains(keyword.trim(), ignoreCase = true) == true }

    /** Page [index] (from 1) of [size] rows; a size of 0 gives every row. */
    private fun <T> page(rows: List<T>, index: Int, size: Int): List<T> =
        if (size <= 0) rows else rows.drop((maxOf(index, 1) - 1) * size).take(size)

    private fun inRange(row: JsonObject, dateField: String, from: String?, to: String?): Boolean {
        val date = Store.parseDate(row.str(dateField)) ?: return true
        val f = Store.parseDate(from)
        val t = Store.parseDate(to)
        return (f == null || date >= f) && (t == null || date <= t)
    }

    private fun companyMatches(call: Call): Boolean = same(call.header("CompanyCode"), store.info.str("CompanyCode"))

    private fun users() = store.list("users").objects()

    /** The user the call's Bearer token was handed to. */
    private fun caller(call: Call): JsonObject? =
        call.header("Authorization")?.removePrefix("Bearer ")?.trim()?.let { store.tokens[it] }

    // ── sign-in and licence ─────────────────────────────────────────────────

    /**
     * The store's licence as the app reads it (LicenseInfo), always expired: its ExpiredDate is the held one when
     * that is past, else the day before today, with no day remaining.
     */
    private fun licence(): JsonObject {
        val held = store.info.objOf("License")?.deepCopy() ?: JsonObject()
        val now = System.currentTimeMillis()
        val expired = minOf(Store.parseDate(held.str("ExpiredDate")) ?: now, now - DAY)
        held.set("ExpiredDate", Store.formatDate(expired))
        held.set("Status", EXPIRED)
        held.set("Remain", 0)
        held.set("OverDue", ((now - expired) / DAY).toInt())
        return held
    }

    private fun checkDomainAndLicense(call: Call): Reply {
        if (!companyMatches(call)) return refuse("ErrorMessage" to "invalid_companycode")
        return ok("Data" to obj("Status" to EXPIRED.toString(), "LicenseInfo" to licence()))
    }

    private fun token(call: Call): Reply {
        val form = call.form()
        if (!companyMatches(call)) return Reply(400, obj("error" to "invalid_companycode"))
        val user = users().firstOrNull { same(it.str("UserName"), form["username"]) && it.str("Password") == form["password"] }
            ?: return Reply(400, obj("error" to "invalid_grant", "error_description" to "The user name or password is incorrect."))
        val accessToken = UUID.randomUUID().toString()
        store.tokens[accessToken] = user
        val branches = user.arrOf("Branches").objects().map { b ->
            val branch = store.row("Branch", b.str("BranchID"))
            obj("BranchID" to b.str("BranchID"), "BranchName" to (branch?.str("BranchName") ?: b.str("BranchName")),
                "Roles" to b.arrOf("Roles"))
        }
        val device = device(call.header("X-MISA-DeviceID"))
        // A user with a second factor (TwoFactorMethod, a ContactChannel code) gets a code to confirm first.
        val twoFactor = user.field("TwoFactorMethod")?.takeIf { !it.isJsonNull }?.asInt
        if (twoFactor != null) holdCode(accessToken, user)
        return Reply(200, obj(
            "access_token" to accessToken,
            "token_type" to "bearer",
            "expires_in" to 86400,
            "userId" to user.str("UserID"),
            "userName" to user.str("UserName"),
            "fullName" to user.str("FullName"),
            "email" to user.str("Email"),
            "mobile" to user.str("Mobile"),
            "roles" to user.str("Roles"),
            "server_time" to Store.formatDate(System.currentTimeMillis()),
            "company_name" to store.info.str("CompanyName"),
            "company_type" to store.info.num("CompanyType").toInt(),
            "active_branch" to store.rows("Branch").count { !it.bool("Inactive") },
            "active_device" to store.list("devices").objects().count { it.num("Status").toInt() == 1 },
            "license_info" to text(licence()),
            "branch" to text(branches),
            "device_info" to text(device ?: obj("Status" to UNKNOWN_DEVICE, "DeviceName" to "", "BranchID" to "", "IsResetData" to 0)),
            "access_time" to user.objOf("AccessTime")?.let { text(it) },
            "misaid_two_factor" to (twoFactor != null),
            "misaid_two_factor_method" to twoFactor,
            "misaid_two_factor_username" to twoFactor?.let { user.str("UserName") },
            "misaid_two_factor_another_way" to twoFactor?.let { text(obj("Email" to user.str("Email"), "PhoneNumber" to user.str("Mobile"))) },
        ))
    }

    private fun device(id: String?): JsonObject? = store.list("devices").objects().firstOrNull { same(it.str("POSDeviceID"), id) }

    /** POST registers this device (1 active, 3 when another device has its name), PUT renames it. */
    private fun posDevice(call: Call): Reply {
        val body = call.obj()
        val id = body.str("POSDeviceID") ?: call.header("X-MISA-DeviceID")
        val name = body.str("DeviceName")
        val devices = store.list("devices")
        if (devices.objects().any { same(it.str("DeviceName"), name) && !same(it.str("POSDeviceID"), id) }) {
            return ok("Data" to DUPLICATE_NAME)
        }
        val held = device(id) ?: JsonObject().also { devices.add(it) }
        held.set("POSDeviceID", id)
        held.set("DeviceName", name)
        held.set("BranchID", body.str("BranchID"))
        held.set("IsResetData", 0)
        held.set("Status", 1)
        return ok("Data" to 1)
    }

    private fun deviceById(call: Call): Reply {
        val held = device(call.q("deviceID")) ?: return ok("Data" to null)
        return ok("Data" to obj("POSDeviceID" to held.str("POSDeviceID"), "DeviceName" to held.str("DeviceName"),
            "BranchID" to held.str("BranchID"), "IsResetData" to held.bool("IsResetData"),
            "Status" to (held.num("Status").toInt() == 1)))
    }

    /** The AutoID row of the user for the ref type; a user who has none gets a new book. */
    private fun autoId(call: Call): Reply {
        val refType = call.q("refType")?.toIntOrNull() ?: 0
        val userId = call.q("UserID")
        val rows = store.rows("AutoID").filter { it.num("RefType").toInt() == refType }
        val held = rows.firstOrNull { same(it.str("EmployeeID"), userId) } ?: obj(
            "ID" to UUID.randomUUID().toString(),
            "RefType" to refType,
            "BranchID" to call.q("branchID"),
            "EmployeeID" to userId,
            "Prefix" to (rows.firstOrNull()?.str("Prefix") ?: store.info.str("AutoIDPrefix")),
            "Value" to 0,
            "LengthOfValue" to 5,
            "BookNumber" to rows.size + 1,
            "BookName" to call.q("bookName")?.let { URLDecoder.decode(it, "UTF-8") },
            "LastClientName" to call.q("deviceName")?.let { URLDecoder.decode(it, "UTF-8") },
            "IsUsed" to true,
        ).also { store.put("AutoID", it) }
        return ok("Data" to text(held))
    }

    /** DBOption rows of the branch asked for and of every branch, as `{optionID, optionValue, BranchID}`. */
    private fun dbOptions(call: Call): Reply {
        val branch = call.q("branchId")
        val rows = store.rows("DBOption").filter {
            val b = it.str("BranchID")
            b.isNullOrEmpty() || same(b, branch) || b.trim('0', '-').isEmpty()
        }
        return ok("Data" to rows.map { obj("optionID" to it.str("OptionID"), "optionValue" to it.str("OptionValue"), "BranchID" to it.str("BranchID")) })
    }

    /** Registers (POST) or drops (DELETE) a push token. */
    private fun pushDevice(call: Call): Reply {
        val token = call.obj().str("DeviceToken")
        val held = store.list("pushDevices")
        held.objects().filter { same(it.str("DeviceToken"), token) }.forEach { held.remove(it) }
        if (call.method != "DELETE") held.add(call.obj())
        return ok()
    }

    private fun forgotPassword(call: Call): Reply {
        val user = users().firstOrNull { same(it.str("UserName"), call.q("userName")) }
            ?: return Reply(200, obj("ErrorType" to UNKNOWN_USER))
        val email = user.str("Email") ?: ""
        val masked = email.substringBefore('@').take(2) + "***@" + email.substringAfter('@', "")
        return ok("Data" to masked)
    }

    /** Passwords travel in Base64; the old one must be the caller's. */
    private fun changePassword(call: Call): Reply {
        val body = call.obj()
        val user = caller(call) ?: return refuse()
        if (user.str("Password") != fromBase64(body.str("OldPassword"))) return refuse("ErrorType" to WRONG_PASSWORD)
        user.set("Password", fromBase64(body.str("NewPassword")))
        return ok()
    }

    private fun misaIdStatus(call: Call): Reply {
        val user = users().firstOrNull { same(it.str("UserID"), call.q("employeeID")) } ?: return refuse()
        return ok("Data" to obj("AccountStatus" to user.field("AccountStatus")))
    }

    // ── account verification ──────────────────────────────────────────────

    private fun fromBase64(text: String?): String? = try {
        text?.let { String(Base64.getDecoder().decode(it), Charsets.UTF_8) }
    } catch (e: Exception) {
        null
    }

    private fun newCode(): String = (100000 + java.util.Random().nextInt(900000)).toString()

    /** Holds a new code "sent" to [user] for the sign-in [token] (ShopServer.held("verifications")). */
    private fun holdCode(token: String, user: JsonObject) {
        val held = store.list("verifications")
        held.objects().filter { it.str("Token") == token }.forEach { held.remove(it) }
        held.add(obj("Token" to token, "UserID" to user.str("UserID"), "Account" to user.str("UserName"), "Code" to newCode()))
    }

    private fun bearer(call: Call) = call.header("Authorization")?.removePrefix("Bearer ")?.trim()

    /** Sends the second-factor code again, by the channel the app asks (a new code either way). */
    private fun sendTwoFactorCode(call: Call): Reply {
        val token = bearer(call) ?: return refuse()
        val user = store.tokens[token] ?: return refuse()
        holdCode(token, user)
        return ok()
    }

    /** Confirms the second factor of a sign-in: the code held for its token; a wrong one is ErrorType 207. */
    private fun verifyTwoFactor(call: Call): Reply {
        val token = bearer(call)
        val held = store.list("verifications").objects().firstOrNull { it.str("Token") == token && token != null }
            ?: return refuse()
        if (held.str("Code") != call.obj().str("Code")) return refuse("ErrorType" to WRONG_CODE)
        return ok("Data" to obj("IsAuthen" to true, "AccessToken" to token))
    }

    /**
     * Step 1 of verifying the caller's account: the password must be theirs, and the phone or email no one else's.
     * Then a code is "sent": it is held in `verifications` with the MISAID that step 2 names.
     */
    private fun verifyStep1(call: Call): Reply {
        val body = call.obj()
        val user = caller(call) ?: return refuse()
        val phone = body.str("PhoneNumber")
        val email = body.str("Email")
        val other = users().filter { it !== user }
        val type = when {
            user.str("Password") != fromBase64(body.str("Password")) -> MSHOP_WRONG_PASSWORD
            !phone.isNullOrEmpty() && other.any { same(it.str("Mobile"), phone) } -> MSHOP_PHONE
            !email.isNullOrEmpty() && other.any { same(it.str("Email"), email) } -> MSHOP_EMAIL
            else -> 0
        }
        val now = Store.formatDate(System.currentTimeMillis())
        if (type != 0) {
            return ok("Data" to obj("ValidateType" to type, "ServerTime" to now,
                "ExistsName" to other.firstOrNull { same(it.str("Mobile"), phone) }?.str("FullName")))
        }
        val misaId = UUID.randomUUID().toString()
        store.list("verifications").add(obj("MISAID" to misaId, "UserID" to user.str("UserID"),
            "Account" to (phone ?: email), "Code" to newCode(), "Verified" to false))
        return ok("Data" to obj("ValidateType" to 0, "MISAID" to misaId, "ServerTime" to now,
            "IsAllowLoginWidthMISAID" to false, "IsAllowLoginWidthMISAIDSuccess" to false))
    }

    private fun verification(misaId: String?, account: String?) = store.list("verifications").objects()
        .lastOrNull { same(it.str("MISAID"), misaId) || same(it.str("Account"), account) }

    /** Step 2: the code held for the MISAID; the right one marks the user's account verified. */
    private fun verifyStep2(call: Call): Reply {
        val body = call.obj()
        val held = verification(body.str("UserID"), body.str("PhoneNumberOrEmail")) ?: return refuse()
        val user = users().firstOrNull { same(it.str("UserID"), held.str("UserID")) } ?: return refuse()
        if (user.str("Password") != fromBase64(body.str("Password"))) return refuse("ErrorType" to WRONG_PASSWORD)
        val right = held.str("Code") == body.str("Code")
        if (right) {
            held.set("Verified", true)
            user.set("AccountStatus", VERIFIED)
            user.set("Mobile", held.str("Account"))
        }
        return ok("Data" to right)
    }

    private fun resendCode(call: Call): Reply {
        val held = verification(null, call.obj().str("Value"))
            ?: return ok("Data" to obj("SendSuccess" to false, "IsValidTime" to true))
        held.set("Code", newCode())
        return ok("Data" to obj("SendSuccess" to true, "IsValidTime" to true,
            "ServerTime" to Store.formatDate(System.currentTimeMillis())))
    }

    /** Verifying with an account ID that exists: the user it names, by phone, email or user name, and its password. */
    private fun verifyLogin(call: Call): Reply {
        val body = call.obj()
        val name = body.str("UserName")
        val user = users().firstOrNull { same(it.str("Mobile"), name) || same(it.str("Email"), name) || same(it.str("UserName"), name) }
        if (user == null || user.str("Password") != fromBase64(body.str("Password"))) return refuse("ErrorType" to WRONG_PASSWORD)
        user.set("AccountStatus", VERIFIED)
        return ok()
    }

    // ── sync ──────────────────────────────────────────────────────────────────

    /**
     * Decodes an upload package (a pack of SyncUploadData rows, each holding `[{Action, TableName, ObjectID,
     * ObjectData}]`) and keeps every object in its table; Action 3 deletes.
     */
    private fun upload(call: Call): Reply {
        val body = call.obj()
        val items = parse(Store.unpack(body.str("UploadData")))?.takeIf { it.isJsonArray }?.asJsonArray
            ?: return Reply(200, obj("Success" to false, "Message" to "no upload data"))
        store.uploads.add(items)
        for (item in items.objects()) {
            val objects = parse(item.str("data"))?.takeIf { it.isJsonArray }?.asJsonArray ?: continue
            for (o in objects.objects()) {
                val table = o.str("TableName") ?: continue
                val data = parse(o.str("ObjectData"))?.takeIf { it.isJsonObject }?.asJsonObject ?: continue
                val key = o.str("ObjectID")?.takeIf { it.isNotEmpty() }
                if (table.equals("SAInvoice", ignoreCase = true) && o.num("Action").toInt() != DELETE) takeDeposit(data)
                store.put(table, data, deleted = o.num("Action").toInt() == DELETE, key = key)
            }
        }
        return ok("DataError" to JsonArray(), "Message" to null)
    }

    private fun groups(): Map<Int, List<String>> =
        store.info.objOf("SyncGroups")?.entrySet()?.associate { (id, tables) ->
            id.toInt() to tables.asJsonArray.map { it.asString }
        } ?: emptyMap()

    private fun changedSince(tables: List<String>, since: Long?): Map<String, List<Store.Row>> =
        tables.associateWith { t -> store.table(t).values.filter { since == null || it.changed > since } }
            .filterValues { it.isNotEmpty() }

    /** The groups with rows changed after the date the app holds for each (lower-case `success`). */
    private fun changedInfo(call: Call): Reply {
        val dates = call.obj().arrOf("listSyncDownloadGroupLastSyncDate").objects()
            .associate { it.num("SyncDownloadGroupID").toInt() to Store.parseDate(it.str("LastSyncDate")) }
        val changed = groups().filter { (id, tables) -> changedSince(tables, dates[id]).isNotEmpty() }.keys.sorted()
        return Reply(200, obj("Success" to true, "success" to true, "Data" to text(changed),
            "LastSyncDate" to Store.formatDate(System.currentTimeMillis())))
    }

    /**
     * The rows of one group changed after LastSyncDate (every row on a first sync; none for a group the store does
     * not name), one entry per table:
     * `InsertUpdateList` packed, `DeleteList` the deleted ids joined by ";".
     */
    private fun changedData(call: Call): Reply {
        val stamp = store.now()
        val group = call.q("SyncDownloadGroupID")?.toIntOrNull()
        // A group the store does not hold has nothing to bring.
        val tables = group?.let { groups()[it] } ?: emptyList()
        val since = if (call.q("IsFirstSync").equals("true", ignoreCase = true)) null else Store.parseDate(call.q("LastSyncDate"))
        val data = changedSince(tables, since).map { (table, rows) ->
            val live = rows.filter { !it.deleted }.map { it.data }
            val deleted = rows.filter { it.deleted }.map { it.data.str(Store.primaryKey(table)) ?: "" }
            obj("TableName" to table,
                "InsertUpdateList" to if (live.isEmpty()) null else Store.pack(text(live)),
                "DeleteList" to if (deleted.isEmpty()) null else deleted.joinToString(";"))
        }
        return Reply(200, obj("Success" to true, "success" to true, "GroupID" to group, "Total" to data.size, "Data" to text(data),
            "LastSyncDate" to Store.formatDate(stamp)))
    }

    // ── orders ────────────────────────────────────────────────────────────────

    /**
     * An order's status as a consultant's history reads it (OrderStatus2: sent 1, executed 2, rejected 3, cancelled 4),
     * from the cashier's status (OrderStatus: waiting 0, received 1, cancelled 2) and, for a cancelled one, who ended it
     * (EcomOrderStatus -1: cancelled by its consultant, else rejected by the shop).
     */
    private fun requestStatus(order: JsonObject): Int = when (order.num("OrderStatus").toInt()) {
        1 -> 2
        2 -> if (order.num("EcomOrderStatus").toInt() == -1) 4 else 3
        else -> 1
    }

    /** Orders by status (SAOrderType, an OrderStatus2; -1 all), keyword and date, newest first, with that status. */
    private fun orders(call: Call): Reply {
        val body = call.obj()
        val status = body.num("SAOrderType").toInt()
        val rows = store.rows("SAOrder").filter {
            (status <= 0 || requestStatus(it) == status) &&
                contains(it, body.str("Keyword"), "OrderNo", "CustomerName", "CustomerTel", "RecipientName", "RecipientTel") &&
                inRange(it, "OrderDate", body.str("FromDate"), body.str("ToDate"))
        }.sortedByDescending { Store.parseDate(it.str("OrderDate")) ?: 0L }
        val size = body.num("PageSize").toInt().takeIf { it > 0 } ?: 20
        val list = page(rows, body.num("PageIndex").toInt(), size).map { it.deepCopy().apply { set("OrderStatus", requestStatus(it)) } }
        return ok("Total" to rows.size, "Data" to list)
    }

    private fun details(orderId: String?) = store.rows("SAOrderDetail").filter { same(it.str("OrderID"), orderId) }
        .sortedBy { it.num("SortOrder") }

    private fun orderDetail(call: Call): Reply {
        val id = call.obj().str("MasterID")
        val order = store.row("SAOrder", id) ?: return refuse()
        return ok("Data" to obj("SAOrder" to order, "SAOrderDetail" to details(id)))
    }

    /** Accept, reject or cancel: the order takes the status sent, and comes down with the next sync. */
    private fun updateOrder(call: Call): Reply {
        val body = call.obj()
        val order = store.row("SAOrder", body.str("OrderID"))
        if (order != null) {
            body.field("OrderStatus")?.takeIf { !it.isJsonNull }?.let { order.set("OrderStatus", it) }
            body.field("EcomOrderStatus")?.takeIf { !it.isJsonNull }?.let { order.set("EcomOrderStatus", it) }
            body.str("CancelReason")?.let { order.set("CancelReason", it) }
            store.touch("SAOrder", order)
        }
        val found = order != null
        return Reply(200, obj("Success" to found, "success" to found, "ErrorType" to if (found) null else NOT_FOUND))
    }

    private fun sellerCancel(call: Call): Reply {
        val body = call.obj()
        val order = store.row("SAOrder", body.str("OrderId")) ?: return refuse("ErrorType" to NOT_FOUND)
        body.field("OrderStatus")?.takeIf { !it.isJsonNull }?.let { order.set("OrderStatus", it) }
        body.str("cancel_reason")?.let { order.set("CancelReason", it) }
        store.touch("SAOrder", order)
        return ok()
    }

    /** Marks the channel's orders (those numbered, or all) changed, so the next sync brings them down. */
    private fun syncFromOcm(call: Call): Reply {
        val body = call.obj()
        val numbers = body.arrOf("ListOrderNo").map { it.asString }
        val rows = store.rows("SAOrder").filter {
            (body.str("OCMChannelID").isNullOrEmpty() || same(it.str("OCMChannelID"), body.str("OCMChannelID"))) &&
                (numbers.isEmpty() || numbers.any { n -> same(n, it.str("OrderNo")) || same(n, it.str("EcomOrderCode")) })
        }
        rows.forEach { store.touch("SAOrder", it) }
        return ok("Data" to rows.size.toString(), "Total" to rows.size)
    }

    /**
     * An order a consultant makes from the cart: numbered (the next DH number the orders held leave free) and kept
     * with its details, it reaches the cashiers with the next sync.
     */
    private fun createOrder(call: Call): Reply {
        val body = call.obj()
        val order = body.objOf("Order") ?: return refuse()
        if (order.str("OrderNo").isNullOrBlank()) order.addProperty("OrderNo", nextOrderNo())
        val details = body.arrOf("OrderDetails").objects()
        details.forEach { it.set("OrderID", order.str("OrderID")) }
        store.put("SAOrder", order)
        details.forEach { store.put("SAOrderDetail", it) }
        return ok("Data" to obj("Order" to order, "OrderDetails" to details,
            "OrderSourceInfo" to order.num("OrderSourceType").toInt(),
            "X_MISA_BranchID" to call.header("X-MISA-BranchID"), "X_MISA_CompanyCode" to call.header("CompanyCode"),
            "X_MISA_UserID" to caller(call)?.str("UserID")))
    }

    /** DH and one more than the highest DH number held, as wide as the store's (DH00003 → DH00004). */
    private fun nextOrderNo(): String {
        val dh = Regex("DH(\\d+)", RegexOption.IGNORE_CASE)
        val numbers = store.rows("SAOrder").mapNotNull { dh.matchEntire(it.str("OrderNo") ?: "")?.groupValues?.get(1) }
        val next = (numbers.maxOfOrNull { it.toLong() } ?: 0L) + 1
        return "DH" + next.toString().padStart(numbers.maxOfOrNull { it.length } ?: 5, '0')
    }

    /** A marketplace order made ready to ship: the channel's order is marked changed for the next sync. */
    private fun readyToShip(call: Call): Reply {
        val body = call.obj()
        val info = body.objOf("InitOrderInfo") ?: JsonObject()
        val order = store.rows("SAOrder").firstOrNull {
            same(it.str("OrderID"), info.str("OrderId")) || same(it.str("EcomOrderCode"), info.str("OrderSn"))
        } ?: return refuse()
        store.touch("SAOrder", order)
        return ok()
    }

    private fun failureReasons(channel: String): Reply =
        ok("Data" to store.list("failureReasons").objects().filter { same(it.str("Channel"), channel) })

    /** The shipping partner of a marketplace order: the code its CustomData names, else its OCMShippingPartnerID. */
    private fun partnerOf(order: JsonObject): String? =
        parse(order.str("CustomData"))?.takeIf { it.isJsonObject }?.asJsonObject?.str("ShippingPartnerCode") ?: order.str("OCMShippingPartnerID")

    /** The shop's addresses held with the order's shipping partner, where it may be picked up (PickupAddressFromShopee). */
    private fun pickupAddresses(call: Call): Reply {
        val body = call.obj()
        val order = store.rows("SAOrder").firstOrNull {
            same(it.str("OrderID"), body.str("OrderId")) || same(it.str("EcomOrderCode"), body.str("EcomOrderCode"))
        } ?: return refuse()
        val rows = store.list("locations").objects().filter { same(it.str("Kind"), "ShopAddress") && same(it.str("PartnerID"), partnerOf(order)) }
            .map { it.objOf("Place") ?: JsonObject() }
            .map { obj("address_id" to it.num("_id").toInt(), "address" to it.str("address")) }
        return ok("Total" to rows.size, "Data" to rows)
    }

    /** The partner's post offices (LogisticCode) where the order may be dropped off, in the district asked for if any. */
    private fun dropOffBranches(call: Call): Reply {
        val body = call.obj()
        val rows = store.list("locations").objects().filter { same(it.str("Kind"), "PostOffice") && same(it.str("PartnerID"), body.str("LogisticCode")) }
            .map { it.objOf("Place") ?: JsonObject() }
            .filter { p -> body.str("DistrictName").isNullOrBlank() || p.arrOf("parentLocation").any { same(it.asString, body.str("DistrictName")) } }
            .map { obj("Id" to it.num("locationId").toInt(), "BranchId" to it.num("locationId").toInt(), "Address" to it.str("address"),
                "District" to it.arrOf("parentLocation").lastOrNull()?.asString) }
        return ok("Total" to rows.size, "Data" to rows)
    }

    // ── debts ─────────────────────────────────────────────────────────────────

    private fun debtInvoicesOf(customer: JsonObject) = customer.arrOf("Invoices").objects()

    private fun debtCustomers(call: Call): Reply {
        val body = call.obj()
        val rows = store.list("debts").objects().filter {
            (body.str("BranchID").isNullOrEmpty() || it.str("BranchID").isNullOrEmpty() || same(it.str("BranchID"), body.str("BranchID"))) &&
                contains(it, body.str("Keyword"), "CustomerName", "CustomerCode", "Tel")
        }.map { c ->
            obj("CustomerID" to c.str("CustomerID"), "CustomerCode" to c.str("CustomerCode"),
                "CustomerName" to c.str("CustomerName"), "Tel" to c.str("Tel"), "Address" to c.str("Address"),
                "CloseAmount" to debtInvoicesOf(c).sumOf { it.num("DebitAmount") })
        }
        val size = body.num("PageSize").toInt()
        return ok("Total" to rows.size, "Data" to obj("ListCustomer" to page(rows, body.num("PageIndex").toInt(), size)))
    }

    private fun debtor(id: String?) = store.list("debts").objects().firstOrNull { same(it.str("CustomerID"), id) }

    private fun debtInvoices(call: Call): Reply {
        val customer = debtor(call.obj().str("CustomerID"))
        val invoices = customer?.let { c ->
            debtInvoicesOf(c).filter { it.num("DebitAmount") > 0 }.map { it.deepCopy().apply { set("CustomerID", c.str("CustomerID")) } }
        } ?: emptyList()
        return ok("Total" to invoices.size, "Data" to obj("ListSAInvoiceDebit" to invoices))
    }

    /**
     * Collects a debt: the pack holds the receipt (or deposit) and one CustomerReceipt per invoice paid
     * (VoucherRefID, ReceiveAmount), which lowers that invoice's debt. The receipt and deposit rows are kept.
     */
    private fun recoverDebt(call: Call): Reply {
        val data = parse(Store.unpack(call.obj().str("RecoverDebtData")))?.takeIf { it.isJsonObject }?.asJsonObject
            ?: return refuse()
        val invoices = store.list("debts").objects().flatMap { debtInvoicesOf(it) }
        for (receipt in data.arrOf("CustomerReceipts").objects()) {
            val invoice = invoices.firstOrNull { same(it.str("RefID"), receipt.str("VoucherRefID")) } ?: continue
            invoice.set("DebitAmount", maxOf(0.0, invoice.num("DebitAmount") - receipt.num("ReceiveAmount")))
        }
        for ((name, table) in listOf("CAReceipt" to "CAReceipt", "BADeposit" to "BADeposit", "CAPayment" to "CAPayment", "BAWithdraw" to "BAWithdraw")) {
            data.objOf(name)?.let { store.put(table, it) }
            data.arrOf(name + "Details").objects().forEach { store.put(table + "Detail", it) }
        }
        return ok()
    }

    private fun customerDebt(call: Call): Reply {
        val customer = debtor(call.q("customerID"))
        val invoices = customer?.let { debtInvoicesOf(it) } ?: emptyList()
        return ok("Data" to listOf(obj("CustomerID" to call.q("customerID"),
            "DebtAmount" to invoices.sumOf { it.num("DebitAmount") },
            "TotalAmount" to invoices.sumOf { it.num("DebitOriginAmount") })))
    }

    // ── invoices, returns, deposits ─────────────────────────────────────────

    private fun invoices(body: JsonObject, keyword: String?): List<JsonObject> = store.rows("SAInvoice").filter {
        (body.str("BranchID").isNullOrEmpty() || it.str("BranchID").isNullOrEmpty() || same(it.str("BranchID"), body.str("BranchID"))) &&
            contains(it, keyword, "RefNo", "CustomerName", "RecipientName", "RecipientTel") &&
            inRange(it, "RefDate", body.str("FromDate"), body.str("ToDate"))
    }.sortedByDescending { Store.parseDate(it.str("RefDate")) ?: 0L }

    private fun invoiceDetails(refId: String?) = store.rows("SAInvoiceDetail").filter { same(it.str("RefID"), refId) }
        .sortedBy { it.num("SortOrder") }

    private fun invoicePayments(refId: String?) = store.rows("SAInvoicePayment").filter { same(it.str("RefID"), refId) }

    private fun summary(rows: List<JsonObject>) =
        obj("TotalQuantity" to rows.size, "TotalAmount" to rows.sumOf { it.num("TotalAmount") })

    /** Invoices of the branch and dates, a page of them grouped by day. */
    private fun onlineInvoices(call: Call): Reply {
        val body = call.obj()
        val status = body.num("PaymentStatus").toInt()
        val rows = invoices(body, body.str("KeySearch")).filter { status == 0 || it.num("PaymentStatus").toInt() == status }
        val days = page(rows, body.num("PageIndex").toInt(), body.num("PageSize").toInt())
            .groupBy { it.str("RefDate")?.take(10) ?: "" }
            .map { (day, list) -> obj("Date" to day, "Total" to list.size, "SAInvoices" to list) }
        return ok("Total" to rows.size, "Data" to days, "SummaryData" to summary(rows))
    }

    private fun onlineInvoiceDetail(call: Call): Reply {
        val id = call.q("RefID")
        val invoice = store.row("SAInvoice", id) ?: return refuse()
        return ok("Data" to obj("SAInvoice" to invoice, "SAInvoiceDetails" to invoiceDetails(id),
            "SAInvoicePayments" to invoicePayments(id)))
    }

    /** What is left to return of a detail: the held RemainQuantity, else the quantity less what was returned. */
    private fun remain(detail: JsonObject): Double =
        if (detail.field("RemainQuantity")?.isJsonNull == false) detail.num("RemainQuantity")
        else detail.num("Quantity") - detail.num("QuantityReturned")

    private fun returnableInvoices(call: Call): Reply {
        val body = call.obj()
        val rows = invoices(body, body.str("KeySearch")).filter { inv -> invoiceDetails(inv.str("RefID")).any { remain(it) > 0 } }
        val list = page(rows, body.num("PageIndex").toInt(), body.num("PageSize").toInt()).map {
            obj("RefID" to it.str("RefID"), "RefNo" to it.str("RefNo"), "RefDate" to it.str("RefDate"),
                "BranchID" to it.str("BranchID"), "CustomerID" to it.str("CustomerID"),
                "CustomerName" to (it.str("CustomerName") ?: it.str("RecipientName")),
                "CustomerTel" to (it.str("CustomerTel") ?: it.str("RecipientTel")), "TotalAmount" to it.num("TotalAmount"),
                "EmployeeID" to it.str("EmployeeID"), "EmployeeName" to it.str("EmployeeName"),
                "PricePolicyID" to it.str("PricePolicyID"), "IsReturn" to inReturnPeriod(it))
        }
        return ok("Total" to rows.size, "Data" to list, "SummaryData" to summary(rows))
    }

    /**
     * Whether [invoice] may still be returned (SASollaLio.IsReturn): a shop that limits returns (DBOption
     * IsReturnLimit, of the invoice's branch or of every branch) takes them for ReturnValueLimit days from the
     * invoice's date; a shop without a limit takes them at any time.
     */
    private fun inReturnPeriod(invoice: JsonObject): Boolean {
        val options = store.rows("DBOption").filter { it.str("BranchID").isNullOrEmpty() || same(it.str("BranchID"), invoice.str("BranchID")) }
        fun option(id: String) = options.firstOrNull { same(it.str("OptionID"), id) }
        if (option("IsReturnLimit")?.bool("OptionValue") != true) return true
        val days = option("ReturnValueLimit")?.str("OptionValue")?.toIntOrNull() ?: return true
        val date = Store.parseDate(invoice.str("RefDate")) ?: return true
        return System.currentTimeMillis() <= date + days * DAY
    }

    private fun returnableInvoiceDetail(call: Call): Reply {
        val id = call.q("RefID")
        val invoice = store.row("SAInvoice", id) ?: return refuse()
        val details = invoiceDetails(id).map { it.deepCopy().apply { set("RemainQuantity", remain(it)) } }
        return ok("Data" to obj("Invoice" to invoice, "InvoiceDetails" to details, "InvoicePayments" to invoicePayments(id)))
    }

    /** A return or exchange: each detail sent has that much less left to return. */
    private fun exchange(call: Call): Reply {
        val items = call.json()?.takeIf { it.isJsonArray }?.asJsonArray?.objects() ?: return refuse()
        for (item in items) {
            val detail = store.row("SAInvoiceDetail", item.str("RefDetailID")) ?: continue
            val quantity = item.num("Quantity")
            detail.set("RemainQuantity", maxOf(0.0, remain(detail) - quantity))
            detail.set("QuantityReturned", detail.num("QuantityReturned") + quantity)
            store.touch("SAInvoiceDetail", detail)
        }
        return ok()
    }

    private fun invoiceByRefNo(call: Call): Reply {
        val invoice = store.rows("SAInvoice").firstOrNull { same(it.str("RefNo"), call.q("RefNo")) } ?: return ok()
        val id = invoice.str("RefID")
        return ok("Data" to obj("Invoice" to invoice, "InvoiceDetails" to invoiceDetails(id), "InvoicePayments" to invoicePayments(id)))
    }

    private fun searchInvoices(call: Call): Reply {
        val body = call.obj()
        val rows = invoices(body, null).filter { body.str("RefNo").isNullOrEmpty() || same(it.str("RefNo"), body.str("RefNo")) }
        val ids = rows.map { it.str("RefID") }
        return ok("Data" to obj("ListInvoice" to rows,
            "InvoiceDetails" to ids.flatMap { invoiceDetails(it) }, "InvoicePayments" to ids.flatMap { invoicePayments(it) }))
    }

    /** COD received from the carrier for the invoices listed. */
    private fun receiveCod(call: Call): Reply {
        val ids = call.obj().arrOf("ListRefID").map { it.asString }
        val rows = ids.mapNotNull { store.row("SAInvoice", it) }
        rows.forEach {
            it.set("IsReceiveCOD", true)
            store.touch("SAInvoice", it)
        }
        return if (rows.isEmpty()) refuse() else ok()
    }

    private fun depositsOf(refId: String?) = store.list("deposits").objects().filter { same(it.str("SAInvoiceRefID"), refId) }

    private fun deposits(refId: String): Reply = ok("Data" to depositsOf(refId), "Total" to depositsOf(refId).size)

    /** "true" when a deposit of the invoice was collected in another shift than the one sent. */
    private fun collectedOutOfShift(call: Call): Reply {
        val other = depositsOf(call.q("RefID")).any {
            (call.q("DepositRefType").isNullOrEmpty() || it.str("RefType") == call.q("DepositRefType")) &&
                !same(it.str("ShiftRecordID"), call.q("ShiftRecordID"))
        }
        return ok("Data" to other.toString())
    }

    /**
     * Gives the deposit of the invoice sent (an EditDepositParam: the invoice's own fields, its customer) back: a cash
     * payment for its cash deposit vouchers not given back yet, a bank withdrawal for its transfer and card ones, each
     * with one detail, kept in the store's tables and sent as the app records them (RecoverDebtData); each deposit
     * voucher then names the voucher that gave it back (PayOutRefNo).
     */
    private fun editDeposit(call: Call): Reply {
        val body = call.obj()
        val live = liveDeposits(body.str("RefID"))
        if (live.isEmpty()) return refuse("ErrorMessage" to "no deposit to give back")
        val data = JsonObject()
        for ((cash, rows) in live.groupBy { it.num("RefType").toInt() == CASH_DEPOSIT }) {
            val table = if (cash) "CAPayment" else "BAWithdraw"
            val refType = if (cash) CASH_PAY_OUT else if (rows.all { it.num("RefType").toInt() == TRANSFER_DEPOSIT }) TRANSFER_PAY_OUT else CARD_PAY_OUT
            val now = Store.formatDate(System.currentTimeMillis())
            val user = caller(call)
            val reason = "Deposit of ${body.str("RefNo") ?: ""} given back"
            val voucher = obj("RefID" to UUID.randomUUID().toString(), "RefNo" to nextVoucherNo(if (cash) "PC" else "BN"),
                "RefDate" to now, "RefType" to refType, "BranchID" to (body.str("BranchID") ?: rows[0].str("BranchID")),
                "ObjectType" to 0, "ObjectID" to body.str("CustomerID"), "ObjectName" to body.str("CustomerName"),
                "ContactName" to body.str("CustomerName"), "Reason" to reason, "TotalAmount" to rows.sumOf { it.num("TotalAmount") },
                "IsCost" to false, "IsCalculatorDebt" to false, "ShiftRecordID" to body.str("ShiftRecordID"),
                "EmployeeID" to user?.str("UserID"), "EmployeeName" to user?.str("FullName"),
                "CreatedDate" to now, "ModifiedDate" to now, "CreatedBy" to user?.str("FullName"), "ModifiedBy" to user?.str("FullName"))
            val detail = obj("RefDetailID" to UUID.randomUUID().toString(), "RefID" to voucher.str("RefID"),
                "Description" to reason, "Amount" to voucher.num("TotalAmount"), "SortOrder" to 0)
            store.put(table, voucher)
            store.put(table + "Detail", detail)
            rows.forEach { it.set("PayOutRefNo", voucher.str("RefNo")) }
            data.add(table, voucher)
            data.add(table + "Details", toJson(listOf(detail)))
        }
        return ok("Data" to data)
    }

    /** The invoice's deposit vouchers that were not given back. */
    private fun liveDeposits(refId: String?) = depositsOf(refId).filter {
        it.num("RefType").toInt() in listOf(CASH_DEPOSIT, TRANSFER_DEPOSIT, CARD_DEPOSIT) && it.str("PayOutRefNo") == null
    }

    /**
     * The voucher the server makes of the deposit taken on an uploaded [invoice] whose DepositAmount is new or changed:
     * a cash receipt, or a bank deposit for a transfer or a card (DepositRefType, a PaymentMethod), of what the
     * invoice's vouchers not given back don't hold yet; GetListDeposit lists it.
     */
    private fun takeDeposit(invoice: JsonObject) {
        val held = store.row("SAInvoice", invoice.str("RefID"))
        if (held != null && held.num("DepositAmount") == invoice.num("DepositAmount")) return
        if (invoice.num("PaymentStatus").toInt() == CANCELLED) return
        val rest = invoice.num("DepositAmount") - liveDeposits(invoice.str("RefID")).sumOf { it.num("TotalAmount") }
        if (rest <= 0) return
        val refType = when (invoice.field("DepositRefType")?.takeIf { !it.isJsonNull }?.asInt) {
            null, PAID_IN_CASH -> CASH_DEPOSIT
            PAID_BY_TRANSFER -> TRANSFER_DEPOSIT
            else -> CARD_DEPOSIT
        }
        store.list("deposits").add(obj("SAInvoiceRefID" to invoice.str("RefID"), "RefID" to UUID.randomUUID().toString(),
            "RefNo" to nextVoucherNo(if (refType == CASH_DEPOSIT) "PT" else "BC"),
            "RefDate" to (invoice.str("DepositRefDate") ?: Store.formatDate(System.currentTimeMillis())), "RefType" to refType,
            "RefTypeName" to when (refType) { CASH_DEPOSIT -> "Cash deposit"; TRANSFER_DEPOSIT -> "Transfer deposit"; else -> "Card deposit" },
            "TotalAmount" to rest, "EmployeeName" to (invoice.str("EmployeeName") ?: invoice.str("CashierName")),
            "ShiftRecordID" to invoice.str("ShiftRecordID"), "BranchID" to invoice.str("BranchID"), "CardID" to invoice.str("DepositRefID"),
            "CustomerID" to invoice.str("CustomerID"), "CustomerName" to invoice.str("CustomerName"), "CustomerTel" to invoice.str("CustomerTel")))
    }

    /** The next number of the vouchers numbered with [prefix] (PT cash receipt, BC bank deposit, PC cash payment, BN bank withdrawal). */
    private fun nextVoucherNo(prefix: String): String {
        val numbers = store.list("deposits").objects() + store.rows("CAPayment") + store.rows("BAWithdraw")
        val last = numbers.mapNotNull { it.str("RefNo")?.takeIf { n -> n.startsWith(prefix) }?.removePrefix(prefix)?.toIntOrNull() }.maxOrNull() ?: 0
        return prefix + (last + 1).toString().padStart(5, '0')
    }

    // ── items and stock ─────────────────────────────────────────────────────

    /** What is in stock of each item asked for: the sum of its InventoryItemClosing rows. */
    private fun stock(call: Call): Reply {
        val closing = store.rows("InventoryItemClosing")
        val items = call.obj().arrOf("ListInventoryItem").objects().map { item ->
            val id = item.str("InventoryItemID")
            val rows = closing.filter { same(it.str("InventoryItemID"), id) || same(it.str("InventoryItemParentID"), id) }
            obj("InventoryItemID" to id, "InventoryItemName" to item.str("InventoryItemName"), "UnitID" to item.str("UnitID"),
                "UnitName" to item.str("UnitName"), "StockID" to (item.str("StockID") ?: rows.firstOrNull()?.str("StockID")),
                "Quantity" to rows.sumOf { it.num("Quantity") })
        }
        return ok("Data" to obj("ListInventoryItemInStock" to items, "ListInventoryItemInStockByLot" to JsonArray()))
    }

    /**
     * The detail of [items] (an item's variants, or the item itself) as InventoryItemRespone reads it, as JSON text:
     * each with its stock, the stocks of the calling branch that hold them, every branch's total, their colours and
     * sizes, the unit converts of [model] and, for a combo, its components (InventoryItemDetail rows); then the stocks of
     * the other branches that hold them and their lots in the calling branch.
     */
    private fun detailOf(call: Call, model: JsonObject, items: List<JsonObject>): String {
        val stocks = store.rows("Stock")
        val here = stocks.filter { call.header("X-MISA-BranchID").isNullOrEmpty() || same(it.str("BranchID"), call.header("X-MISA-BranchID")) }
        val closing = items.flatMap { item -> closingOf(item).map { item to it } }
        fun row(item: JsonObject, vararg pairs: Pair<String, Any?>) = obj("InventoryItemID" to item.str("InventoryItemID"),
            "InventoryItemNameHash" to item.str("InventoryItemNameHash"), *pairs)
        val inStock = closing.filter { (_, c) -> here.any { same(it.str("StockID"), c.str("StockID")) } }.map { (item, c) ->
            row(item, "StockID" to c.str("StockID"), "Quantity" to c.num("Quantity"),
                "StockName" to stocks.firstOrNull { same(it.str("StockID"), c.str("StockID")) }?.str("StockName"))
        }
        val inBranch = closing.groupBy { (item, c) -> item to stocks.firstOrNull { same(it.str("StockID"), c.str("StockID")) }?.str("BranchID") }
            .map { (key, rows) -> row(key.first, "BranchID" to key.second, "BranchName" to store.row("Branch", key.second)?.str("BranchName"),
                "Quantity" to rows.sumOf { it.second.num("Quantity") }) }
        val all = items.map { item ->
            row(item, *listOf("InventoryItemName", "SKUCode", "Barcode", "Color", "Size", "UnitID", "PictureID", "Description")
                .map { it to item.str(it) }.toTypedArray(), "UnitPrice" to item.num("UnitPrice"),
                "Quantity" to closing.filter { it.first === item }.sumOf { it.second.num("Quantity") })
        }
        val units = store.rows("UnitConvert").filter { same(it.str("InventoryItemID"), model.str("InventoryItemID")) }
            .map { uc -> uc.deepCopy().apply { set("UnitName", store.row("Unit", uc.str("UnitID"))?.str("UnitName")) } }
        val combo = store.rows("InventoryItemDetail").filter { same(it.str("ParentID"), model.str("InventoryItemID")) }.mapNotNull { d ->
            store.row("InventoryItem", d.str("ChildID"))?.let { obj("InventoryItemID" to it.str("InventoryItemID"),
                "InventoryItemName" to it.str("InventoryItemName"), "UnitID" to it.str("UnitID"), "Quantity" to d.num("Quantity"),
                "ComponentID" to d.num("ComponentID").toInt()) }
        }
        return text(obj("ListInventoryItemInAll" to all, "ListInventoryItemInStock" to inStock, "ListInventoryItemInBranch" to inBranch,
            "ListColor" to items.mapNotNull { it.str("Color") }.distinct(), "ListSize" to items.mapNotNull { it.str("Size") }.distinct(),
            "ListUnitConvet" to units, "ListStock" to here, "ListBranch" to store.rows("Branch"), "ListItemCombo" to combo,
            "ListItemInStockByBranchOthers" to othersOf(call, closing), "listLotDetail" to lotsOf(call, items)))
    }

    /**
     * The InventoryItemClosing rows of [item]; a combo (an item with InventoryItemDetail rows) has, in each stock, as
     * many as its scarcest component allows there.
     */
    private fun closingOf(item: JsonObject): List<JsonObject> {
        val id = item.str("InventoryItemID")
        val parts = store.rows("InventoryItemDetail").filter { same(it.str("ParentID"), id) }
        val rows = store.rows("InventoryItemClosing")
        if (parts.isEmpty()) return rows.filter { same(it.str("InventoryItemID"), id) }
        return store.rows("Stock").map { stock ->
            val sets = parts.minOf { p ->
                val held = rows.filter { same(it.str("InventoryItemID"), p.str("ChildID")) && same(it.str("StockID"), stock.str("StockID")) }
                    .sumOf { it.num("Quantity") }
                if (p.num("Quantity") > 0) Math.floor(held / p.num("Quantity")) else 0.0
            }
            obj("InventoryItemID" to id, "StockID" to stock.str("StockID"), "Quantity" to maxOf(sets, 0.0))
        }.filter { it.num("Quantity") > 0 }
    }

    /** Each stock of the other branches holding the items (StockDetailInOtherBranch), for the other-branch dialog. */
    private fun othersOf(call: Call, closing: List<Pair<JsonObject, JsonObject>>): List<JsonObject> {
        val branch = call.header("X-MISA-BranchID")
        return closing.groupBy { (item, c) -> item to store.row("Stock", c.str("StockID")) }
            .filterKeys { (_, stock) -> stock != null && !same(stock.str("BranchID"), branch) }
            .map { (key, rows) -> obj("InventoryItemID" to key.first.str("InventoryItemID"),
                "InventoryItemNameHash" to key.first.str("InventoryItemNameHash"), "StockID" to key.second?.str("StockID"),
                "StockCode" to key.second?.str("StockCode"), "StockName" to key.second?.str("StockName"),
                "BranchID" to key.second?.str("BranchID"), "Quantity" to rows.sumOf { it.second.num("Quantity") }) }
    }

    /** The lots of the items held in the calling branch (LotDetail rows with their Lot's number and quantity). */
    private fun lotsOf(call: Call, items: List<JsonObject>): List<JsonObject> {
        val branch = call.header("X-MISA-BranchID")
        return store.rows("LotDetail").filter { d -> items.any { same(it.str("InventoryItemID"), d.str("InventoryItemID")) } && !d.bool("Inactive") }
            .mapNotNull { d ->
                val lot = store.row("Lot", d.str("LotID"))?.takeIf { branch.isNullOrEmpty() || same(it.str("BranchID"), branch) }
                lot?.takeIf { it.num("Quantity") > 0 }?.let { d.deepCopy().apply { set("LotNo", it.str("LotNo")); set("Quantity", it.num("Quantity")) } }
            }.sortedBy { it.num("SortOrder") }
    }

    /** `GET InventoryItem?modelID`: the detail of an item and its variants (the items whose ParentID it is). */
    private fun itemDetail(call: Call): Reply {
        val model = store.row("InventoryItem", call.q("modelID")) ?: return refuse()
        val variants = store.rows("InventoryItem").filter { same(it.str("ParentID"), model.str("InventoryItemID")) }
        return ok("Data" to detailOf(call, model, variants.ifEmpty { listOf(model) }))
    }

    /** `GET ItemDetailCombo?comboID&componentID`: the detail of one component of a combo. */
    private fun comboComponentDetail(call: Call): Reply {
        val part = store.rows("InventoryItemDetail").firstOrNull {
            same(it.str("ParentID"), call.q("comboID")) && it.num("ComponentID").toInt().toString() == call.q("componentID")
        }
        val item = store.row("InventoryItem", part?.str("ChildID")) ?: return refuse()
        return ok("Data" to detailOf(call, item, listOf(item)))
    }

    /** `GET Promotion`: the promotions held with their details, packed (WorkingPromotion). */
    private fun promotions(call: Call): Reply =
        ok("Data" to Store.pack(text(obj("Promotions" to store.rows("Promotion"), "PromotionDetails" to store.rows("PromotionDetail")))))

    /** Items by quantity sold in the invoices held, most first (packed, as the app reads it). */
    private fun bestSellers(call: Call): Reply {
        val sold = store.rows("SAInvoiceDetail").groupBy { it.str("InventoryItemID") ?: "" }
            .filterKeys { it.isNotEmpty() }
            .map { (id, rows) -> obj("InventoryItemID" to id, "ParentID" to store.row("InventoryItem", id)?.str("ParentID"),
                "Quantity" to rows.sumOf { it.num("Quantity") }) }
            .sortedByDescending { it.num("Quantity") }
        return ok("Data" to Store.pack(text(sold)))
    }

    /** A customer added from the app; it comes down with the next sync, with a code if it had none. */
    private fun addCustomer(call: Call): Reply {
        val customer = call.obj()
        if (customer.str("CustomerID").isNullOrEmpty()) customer.set("CustomerID", UUID.randomUUID().toString())
        if (customer.str("CustomerCode").isNullOrEmpty()) {
            customer.set("CustomerCode", (store.info.str("CustomerCodePrefix") ?: "") + (store.rows("Customer").size + 1).toString().padStart(5, '0'))
        }
        store.put("Customer", customer)
        return ok("Data" to obj("Success" to true, "PimaryKeyValue" to customer.str("CustomerID"),
            "Data" to obj("CustomerCode" to customer.str("CustomerCode"))))
    }

    // ── shipping ──────────────────────────────────────────────────────────────

    private fun services(partner: String?) = store.list("shipping").objects()
        .filter { partner.isNullOrEmpty() || same(it.str("PartnerID"), partner) || same(it.str("Partner"), partner) }

    private fun quote(service: JsonObject, body: JsonObject): JsonObject = service.deepCopy().apply {
        set("Success", true)
        set("TotalFee", service.num("TotalFee") + if (body.bool("IsCOD")) service.num("CoDFee") else 0.0)
    }

    private fun allFees(call: Call): Reply {
        val body = call.obj()
        return ok("Data" to services(body.str("Partner")).map { quote(it, body) })
    }

    private fun fee(call: Call): Reply {
        val body = call.obj()
        val service = services(body.str("Partner")).firstOrNull { body.str("ServiceID").isNullOrEmpty() || same(it.str("ServiceID"), body.str("ServiceID")) }
            ?: return refuse()
        return ok("Data" to quote(service, body))
    }

    private fun createShipping(call: Call): Reply {
        val body = call.obj()
        val shipments = store.list("shipments")
        val service = services(body.str("PartnerID") ?: body.str("Partner")).firstOrNull()
        // The carrier is sent as its Vendor row (ShippingPartnerID), whose OCMPartnerID names its services; the
        // service asked for is quoted as CalculateAllFee quotes it, so the order costs the fee the user was shown.
        val partner = store.row("Vendor", body.str("ShippingPartnerID"))?.str("OCMPartnerID")
        val asked = services(partner ?: body.str("PartnerID") ?: body.str("Partner"))
            .firstOrNull { same(it.str("ServiceID"), body.str("ShippingServiceID")) }?.let { quote(it, body) }
        val code = (store.info.str("ShippingCodePrefix") ?: "") + (shipments.size() + 1).toString().padStart(6, '0')
        shipments.add(body.deepCopy().apply { set("OrderCode", code) })
        return Reply(200, obj("Success" to true, "success" to true, "Data" to obj("OrderCode" to code,
            "TotalFee" to ((asked ?: service)?.num("TotalFee") ?: 0.0).toInt(), "PartnerStatus" to 1)))
    }

    private fun cancelShipping(call: Call): Reply {
        val body = call.obj()
        val shipments = store.list("shipments")
        val held = shipments.objects().firstOrNull { same(it.str("OrderCode"), body.str("OrderCode")) } ?: return refuse()
        held.set("Cancelled", true)
        return ok("success" to true)
    }

    /** Places of a kind held in `locations.json` for the carrier (post offices, the shop's pick-up addresses), as JSON text. */
    private fun places(kind: String, partner: String?): Reply {
        val rows = store.list("locations").objects().filter { same(it.str("Kind"), kind) && (partner.isNullOrEmpty() || same(it.str("PartnerID"), partner)) }
            .map { it.objOf("Place") ?: JsonObject() }
        return ok("Total" to rows.size, "Data" to text(rows))
    }

    /** The level-4 places (hamlets, streets) held for the ward sent. */
    private fun wardPlaces(call: Call): Reply {
        val body = call.obj()
        val names = store.list("locations").objects().filter { same(it.str("Kind"), "Level4") && same(it.str("WardCode"), body.str("WardCode")) }
            .flatMap { it.arrOf("Names").map { n -> n.asString } }
        return ok("Data" to text(obj("ProvinceLevel4" to names)))
    }

    // ── notifications ───────────────────────────────────────────────────────

    private fun notificationRows() = store.list("notifications").objects()
        .sortedByDescending { Store.parseDate(it.str("ModifiedDate")) ?: 0L }

    private fun notifications(call: Call): Reply {
        val body = call.obj()
        val rows = notificationRows()
        val list = page(rows, body.num("PageIndex").toInt(), body.num("PageSize").toInt()).map {
            obj("NotificationDataId" to it.str("NotificationDataId"), "NotificationType" to it.num("NotificationType").toInt(),
                "Data" to it.field("Data")?.let { d -> if (d.isJsonPrimitive) d.asString else text(d) },
                "IsRead" to it.bool("IsRead"), "ModifiedDate" to it.str("ModifiedDate"), "CreatedBy" to it.str("CreatedBy"))
        }
        return ok("Total" to rows.size, "Data" to list)
    }

    private fun readNotification(call: Call): Reply {
        val body = call.obj()
        val row = notificationRows().firstOrNull { same(it.str("NotificationDataId"), body.str("NotificationDataId")) }
            ?: return refuse()
        row.set("IsRead", true)
        row.set("ReadBy", body.str("UserID"))
        return ok()
    }

    /** The shop's announcements: the synced Notification rows, each with its int ISMACID (NotificationEntity). */
    private fun announcement(row: JsonObject) = obj("ISMACID" to row.num("ISMACID").toInt(), "Title" to row.str("Title"),
        "SubContent" to row.str("SubContent"), "ContentDetail" to row.str("ContentDetail"), "IsRead" to row.bool("IsRead"),
        "NotificationType" to row.num("NotificationType").toInt(), "CreatedDate" to row.str("ModifiedDate"))

    private fun notificationDetail(call: Call): Reply {
        val row = store.rows("Notification").firstOrNull { same(it.str("NotificationID"), call.q("notificationID")) }
            ?: return refuse()
        return ok("Data" to announcement(row))
    }

    private fun announcements(call: Call): Reply {
        val since = Store.parseDate(call.q("lastPushDate"))
        val rows = store.rows("Notification").filter { since == null || (Store.parseDate(it.str("ModifiedDate")) ?: 0L) > since }
        return ok("Total" to rows.size, "Data" to rows.map { announcement(it) })
    }

    // ── coupons and points ──────────────────────────────────────────────────

    private fun coupon(code: String?) = store.list("coupons").objects().firstOrNull { same(it.str("CouponCode"), code) }

    private fun couponInfo(call: Call): Reply {
        val coupon = coupon(call.q("couponCode"))
        return ok("Data" to obj("Success" to (coupon != null), "Data" to coupon))
    }

    private fun unlockCoupon(call: Call): Reply {
        val coupon = coupon(call.obj().str("CouponCode"))
        coupon?.set("Locked", false)
        return Reply(200, obj("Success" to true, "success" to true, "Data" to obj("Success" to (coupon != null))))
    }

    private fun useCoupon(call: Call): Reply {
        val body = call.obj()
        val coupon = coupon(body.str("CouponCode"))
        coupon?.set("UsedRefID", body.str("SARefId"))
        coupon?.set("CouponStatus", COUPON_USED)
        return Reply(200, obj("Success" to true, "success" to true, "Data" to obj("Success" to (coupon != null), "success" to (coupon != null), "Data" to coupon)))
    }

    /** The coupon as a Lomas lookup reads it (GetCouponInfoFromLomasData); Data is null for a code not held. */
    private fun lomasCouponInfo(call: Call): Reply {
        val c = coupon(call.obj().str("CouponCode")) ?: return ok("Data" to null)
        return ok("Data" to obj("Id" to c.num("CouponCodeId").toInt(), "Code" to c.str("CouponCode"), "Name" to c.str("PromotionName"),
            "CouponStatus" to c.num("CouponStatus").toInt(), "DiscountType" to c.num("DiscountType").toInt(),
            "DiscountPercent" to c.field("DiscountPercent"), "DiscountAmount" to c.field("DiscountAmount"),
            "MinInvoiceValue" to c.field("ApplyConditionTotalAmount"), "ApplyFromDate" to c.str("ApplyFromDate"),
            "ApplyToDate" to c.str("ApplyToDate"), "UnlimitedApply" to c.bool("IsUnlimitedApply")))
    }

    /** Points for an amount paid: one per `PointPerAmount` of the member's card (members.json). */
    private fun addPoint(call: Call): Reply {
        val member = store.list("members").objects().firstOrNull { it.str("MembershipId") == call.q("membershipId") }
            ?: return ok("Data" to obj("Success" to false))
        val per = member.num("PointPerAmount")
        val add = if (per > 0) ((call.q("payAmount")?.toDoubleOrNull() ?: 0.0) / per).toLong() else 0L
        return ok("Data" to obj("Success" to true,
            "Data" to obj("AddPoint" to add, "AvailablePoint" to member.num("AvailablePoint").toLong())))
    }

    // ── member points ───────────────────────────────────────────────────────

    private fun member(id: String?) = store.list("members").objects().firstOrNull { same(it.str("MembershipId"), id) }

    /** `GET membership/MembershipCardPolicy?membershipId`: the member's points and what a point pays (CustomerPolicyPoint). */
    private fun cardPolicy(call: Call): Reply {
        val m = member(call.q("membershipId")) ?: return ok("Data" to obj("Success" to false))
        return ok("Data" to obj("Success" to true, "Data" to obj("AvailablePoint" to m.num("AvailablePoint").toInt(),
            "PolicyType" to m.num("PolicyType").toInt(), "PreferentialAmount" to m.num("PreferentialAmount"),
            "HasAddPointPolicy" to (m.num("PointPerAmount") > 0))))
    }

    /** `GET membership/UsedPoint?membershipId&usedPoint`: the amount those points pay, when the member holds them and may use them. */
    private fun usedPoint(call: Call): Reply {
        val m = member(call.q("membershipId"))
        val points = call.q("usedPoint")?.toIntOrNull() ?: -1
        val allowed = m != null && m.num("PolicyType").toInt() == USE_POINT && points >= 0 && points <= m.num("AvailablePoint")
        return ok("Data" to obj("Success" to allowed, "Data" to if (allowed) points * m!!.num("PreferentialAmount") else 0.0))
    }

    /**
     * Moves [points] in or out of the member's balance for the invoice [refNo], once for each [kind] ("used",
     * "earned", "returned"): a sale reported by both its invoice and its history counts once. Kept in `pointHistory`.
     */
    private fun movePoints(member: JsonObject, refNo: String?, kind: String, points: Int) {
        val history = store.list("pointHistory")
        if (points == 0 || history.objects().any { same(it.str("MembershipId"), member.str("MembershipId")) && it.str("RefNo") == refNo && it.str("Kind") == kind }) return
        history.add(obj("MembershipId" to member.str("MembershipId"), "RefNo" to refNo, "Kind" to kind, "Point" to points))
        member.set("AvailablePoint", member.num("AvailablePoint").toInt() + points)
    }

    /** `POST sainvoice`: a member's sale (FiveShopSAInvoice); the points it used leave the balance, those its paid amount earns join it. */
    private fun memberInvoice(call: Call): Reply {
        val body = call.obj()
        val m = member(body.str("MembershipId")) ?: return ok("Data" to obj("Success" to false))
        val per = m.num("PointPerAmount")
        movePoints(m, body.str("RefNo"), "used", -body.num("UsedPoint").toInt())
        movePoints(m, body.str("RefNo"), "earned", if (per > 0) ((body.num("TotalAmount") - body.num("UsedPointAmount")) / per).toInt() else 0)
        store.list("memberInvoices").add(body)
        return ok("Data" to obj("Success" to true))
    }

    /** `POST membership/UpdateMembershipHistory`: points used by an invoice (HistoryType 4), or given back when it is cancelled (3). */
    private fun pointHistory(call: Call): Reply {
        val body = call.obj()
        val m = member(body.str("MembershipId")) ?: return ok("Data" to obj("Success" to false))
        when (body.num("HistoryType").toInt()) {
            MINUS_POINT -> movePoints(m, body.str("RefNo"), "used", -body.num("UsedPoint").toInt())
            ADD_POINT -> movePoints(m, body.str("RefNo"), "returned", body.num("AddPoint").toInt())
        }
        return ok("Data" to obj("Success" to true, "Data" to m.num("AvailablePoint")))
    }

    companion object {
        /** UsePointType.USE_POINT: the card's points pay for a sale. */
        private const val USE_POINT = 2

        /** LoyaltyAction of a membership history row. */
        private const val ADD_POINT = 3
        private const val MINUS_POINT = 4

        private const val DAY = 24L * 60 * 60 * 1000

        /** Licence status "overdue" (CardStatus 2), which LicenseBusiness never takes as valid. */
        private const val EXPIRED = 2
        private const val DUPLICATE_NAME = 3
        private const val DELETE = 3
        private const val NOT_FOUND = 1
        private const val UNKNOWN_USER = 8
        /** CouponUsageStatus.AlreadyUse. */
        private const val COUPON_USED = 1

        /** device_info Status of a device the store does not know (AccountStatus.UNKNOWN): the app asks for its name. */
        private const val UNKNOWN_DEVICE = -1

        /** ValidateType of verification step 1 (EMISAIDVerifyUserType). */
        private const val MSHOP_PHONE = 1
        private const val MSHOP_EMAIL = 2
        private const val MSHOP_WRONG_PASSWORD = 7

        /** ErrorType of a wrong second-factor code (Authen2StepResponseHandler). */
        private const val WRONG_CODE = 207

        /** ErrorType of a wrong password (ErrorCode.ERROR_OLD_PASSWORD_INCORRECT). */
        private const val WRONG_PASSWORD = 201

        /** Any AccountStatus but 0 (EAccountStatus.NONE, not verified). */
        private const val VERIFIED = 1

        /** Deposit vouchers (VoucherType DEPOSIT_*), those that give a deposit back (DEPOSIT_PAY_OUT_BY_*), a cancelled invoice (InvoiceStatus). */
        private const val CASH_DEPOSIT = 1014
        private const val TRANSFER_DEPOSIT = 5508
        private const val CARD_DEPOSIT = 5509
        private const val CASH_PAY_OUT = 1023
        private const val TRANSFER_PAY_OUT = 5514
        private const val CARD_PAY_OUT = 5515
        private const val CANCELLED = 4

        /** How a deposit was paid (PaymentMethod). */
        private const val PAID_IN_CASH = 0
        private const val PAID_BY_TRANSFER = 12
    }
}
