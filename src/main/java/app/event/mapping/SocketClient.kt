/*
 * Keeps a socket.io connection to the push server and turns its events into local sync,
 * notification and logout actions. connect() builds a fresh websocket-only socket, attaches the
 * listeners and opens it. On "connect" the client asks to join its company/branch room. Only after
 * "ClientAuthenticated" does it subscribe to "ClientDataChanged", which starts a full sync when
 * the change came from another device. Order status, logout and environment events have their own
 * listeners, and coroutine work runs in a scope that connect() creates and disconnect() cancels
 * and nulls.
 */
package app.event.mapping

import app.database.dl.SAInvoiceDao
import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import app.util.ExceptionLogger
import com.google.gson.reflect.TypeToken
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import sync.model.DataType
import sync.model.UserChangeType
import sync.observer.ObserverSyncHelper
import vn.com.cyretro.mshopsalephone.entities.ServerData
import vn.com.cyretro.mshopsalephone.entities.event.NotificationEvent
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.OrderSourceType
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ChangedTablesResponse
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.LogoutEventInfo
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync
import java.util.Locale

class SocketClient {
    /**
     * Null until connect() runs and again after disconnect(), so every use goes through a safe
     * call.
     */
    private var socket: Socket? = null
    private val serverUrl = UrlHelper.getInstance().pushUrl
    /**
     * IO-dispatcher scope shared by the order-status listener and publishNotification; after
     * disconnect() it is null, so their launches silently do nothing.
     */
    private var scope: CoroutineScope? = null
    /**
     * Set only by the "ClientAuthenticated" handler. Error events and disconnect() clear it, so
     * the next "connect" sends the authentication request again.
     */
    private var connected = false
    /**
     * Called from the socket's event thread by the "RequireLogout" listener, and only while a
     * branch id is present in the session.
     */
    var logoutHandler: ((LogoutEventInfo) -> Unit)? = null

    /**
     * Joins the room named by company code and branch id joined with an underscore; for example,
     * company "ABC" with branch "12" gives "ABC_12".
     */
    private val connectListener = Emitter.Listener {
        MISACommon.reserved("Socket", "onConnect")
        if (!connected) {
            try {
                val info = JSONObject()
                val session = SessionCache
                info.put("Room", session.getCompanyCode() + "_" + session.getBranchId())
                info.put("Token", "")
                socket?.emit("AuthentRequest",info)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Shared by connect_error, connect_timeout and disconnect; clearing the flag makes the next
     * "connect" re-authenticate.
     */
    private val errorListener = Emitter.Listener {
        connected = false
        MISACommon.reserved("Socket", "Error Socket: " + it[0])
    }

    /**
     * Expects a JSONObject as the first argument; a wrong type or a parse failure lands in the
     * catch and is only logged.
     */
    private val clientDataListener = object:Emitter.Listener{
        override fun call(vararg args: Any?) {
            try {
                val gson = GsonHelper.gson

                MISACommon.reserved("Socket", "clientDataChanged " + gson.toJson(args));

                val resultJson = args[0] as JSONObject;
                val dataJson = resultJson.toString();

                val rp: ChangedTablesResponse = gson.fromJson<ChangedTablesResponse>(
                    dataJson,
                    object : TypeToken<ChangedTablesResponse>() {}.type
                );
                // When deviceID is null, the case-insensitive comparison counts as equal only if
                // the client id is also null; otherwise the sync is started.
                if (rp.data != null) {
                    val deviceID = rp.deviceID;
                    val clientID = SessionCache.getClientId();
                    // Skip changes that this device sent itself
                    if (!deviceID.equals(
                            clientID,
                            ignoreCase = true
                        )
                    ) {
                        SyncController.getInstance()
                            .startSynchronize(DataType.ALL);
                    }
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex);
            }
        }
    }

    /**
     * Stores the pushed group id in the session, then clears the cached network state; a
     * non-String argument throws and is logged.
     */
    private val environmentChangedListener = object:Emitter.Listener{
        override fun call(vararg args: Any?) {
            try {
                val groupId = args[0] as String

                SessionCache.groupId = groupId
                MISACommon.clearNetworkState()
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }

    /**
     * Parses the pushed order status and ignores events without an order id; the invoice lookup
     * runs off the socket thread on the coroutine scope.
     */
    private val updateOrderStatusListener = Emitter.Listener {
        try {
            val gson = GsonHelper.gson
            MISACommon.reserved("Socket", "onUpdateOrderStatus " + gson.toJson(it));
            val resultJson = it[0] as JSONObject
            val dataJson = resultJson.toString()
            val rp: ServerData = gson.fromJson<ServerData>(
                dataJson,
                object : TypeToken<ServerData>() {}.type
            )
            val notificationEvent = rp.data
            if (notificationEvent != null  && !notificationEvent.orderID.isNullOrBlank()) {

                scope?.launch {
                    val invoice = SAInvoiceDao.getInstance()
                        .getDeliveryByRefId(notificationEvent.orderID ?: "")

                    // Notifies only for a known delivery invoice whose status actually changes and
                    // whose new status is not WAIT_FOR_DELIVERY. For example, a push repeating the
                    // invoice's current paymentStatus produces nothing.
                    if (invoice != null && invoice.paymentStatus != notificationEvent.status && notificationEvent.status != InvoiceStatus.WAIT_FOR_DELIVERY.value) {
                        val noti = InvoiceDetailUtils.createDeliveryNotification(notificationEvent, invoice)
                        noti.notificationType = OrderSourceType.ORDER_DELIVERY.value

                        // Publish the notification once the synchronization has finished
                        val syncCallback = SyncCallbackHolder(
                            "Notification" + notificationEvent.orderID + "Status" + notificationEvent.status,
                            { publishNotification(noti) },
                            { it ->
                            }
                        )
                        SyncController.getInstance().startSynchronize(DataType.ALL, syncCallback)
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Clears the flag and closes the socket before removing the field listeners. The scope is
     * cancelled last, which also stops pending invoice lookups and notification saves.
     */
    fun disconnect() {
        connected = false
        socket?.disconnect()

        socket?.off("connect", connectListener)
        socket?.off("connect_error", errorListener)
        socket?.off("connect_timeout", errorListener)
        socket?.off("disconnect", errorListener)
        socket?.off("ClientDataChanged", clientDataListener)
        socket?.off("ClientUpdateOrderStatus",updateOrderStatusListener)
        socket = null
        scope?.cancel()
        scope = null
    }

    /**
     * Any existing socket is torn down first so a second call does not leave the old connection
     * and its listeners alive. The scope is recreated because disconnect() nulls it.
     */
    fun connect() {
        try {
            if (socket != null) {
                disconnect()
            }

            if (scope == null) {
                scope = CoroutineScope(Dispatchers.IO)
            }
            val options = IO.Options();
            // Restricts the client to the websocket transport, so it does not use long polling.
            options.transports = arrayOf<String>("websocket");
            socket = IO.socket(serverUrl, options)

            socket?.on("connect", connectListener);

            socket?.on("connect_error", errorListener);

            socket?.on("connect_timeout", errorListener);

            socket?.on("disconnect", errorListener);


            // Data change events are only subscribed after the server has authenticated the client
            socket?.on("ClientAuthenticated", Emitter.Listener {
                connected = true;

                // Removing before adding keeps one registration when "ClientAuthenticated" arrives
                // again, for example after a reconnect.
                socket?.off("ClientDataChanged", clientDataListener);
                socket?.on("ClientDataChanged", clientDataListener);
            });

            socket?.on("ClientUpdateOrderStatus", updateOrderStatusListener)

            // Nothing happens when the event has no arguments, when no handler is set or when the
            // session has no branch id; a missing logoutEvent becomes None and falls into the
            // empty branch.
            socket?.on("RequireLogout", Emitter.Listener {
                try {
                    if (it.isNullOrEmpty()) {
                        return@Listener
                    }
                    val resultJson = it[0] as JSONObject
                    val gson = GsonHelper.gson;
                    val dataJson = resultJson?.toString();
                    val rp: LogoutEventInfo = gson.fromJson<LogoutEventInfo>(
                        dataJson,
                        object : TypeToken<LogoutEventInfo>() {}.type
                    );

                    if (logoutHandler != null && SessionCache.getBranchId() != null) {
                        val logoutEvent: UserChangeType =
                            rp.data?.logoutEvent ?: UserChangeType.None;

                        val deviceID: String? = if (rp.data != null) rp.data!!.deviceID else null;
                        val thisDeviceId: String? = MISACommon.deviceId;

                        val employeeId: String? =
                            if (rp.data != null) rp.data!!.employeeID else null;

                        when (logoutEvent) {
                            // Logs out only the device being removed. The id is lowercased and
                            // compared ignoring case, and a null id matches only a null local
                            // device id.
                            UserChangeType.DeviceRemoved -> {
                                if (deviceID?.lowercase(Locale.getDefault())
                                        .equals(thisDeviceId, ignoreCase = true)
                                ) {
                                    logoutHandler?.let {
                                        it.invoke(rp)
                                    }
                                }
                            }
                            // Branch- or data-wide changes log out every client in the room,
                            // whatever the device or user.
                            UserChangeType.BookNumberByDevice,
                            UserChangeType.DeleteTrialData,
                            UserChangeType.DeleteRealData,
                            UserChangeType.ChangeSettingNumberFormat,
                            UserChangeType.InActiveBranch -> {
                                logoutHandler?.let {
                                    it.invoke(rp)
                                }
                            }
                            // User-specific changes log out only the affected user. Both ids are
                            // lowercased before comparing, so a null employee id matches when the
                            // session user id is also null.
                            UserChangeType.ChangeUserRole,
                            UserChangeType.ChangeUserPassword,
                            UserChangeType.ChangeUserInBranch,
                            UserChangeType.UserDeleted,
                            UserChangeType.UserForbidden,
                            UserChangeType.UserLeft ->
                                if (employeeId?.lowercase(
                                        Locale.getDefault()
                                    ) == SessionCache.userId?.lowercase(Locale.getDefault())
                                ) {
                                    logoutHandler?.let {
                                        it.invoke(rp)
                                    }
                                }
                            else -> {
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            });

            socket?.on("EnvironmentChanged", environmentChangedListener);

            // The socket is opened only after all listeners are attached, so no early event
            // arrives unhandled.
            socket?.connect()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Saves the single notification on the scope. Observers of "Notification" and the EventBus
     * subscribers hear about it only when the save reports success; with no scope, nothing is
     * saved.
     */
    private fun publishNotification(noti: Notification) {
        try {
            scope?.launch {
                try {
                    val noties = listOf(noti)
                    val isSuccess = NotificationSync.saveNotifications(noties)

                    if (isSuccess) {
                        ObserverSyncHelper.getInstance()
                            .notifyObservers(arrayListOf("Notification"))

                        EventBus.getDefault().post(NotificationEvent(noti))
                    }
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
