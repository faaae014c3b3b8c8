/*
 * Represents one connection log record whose fields map to columns and JSON keys through the
 * annotations. Each constructor fills the action type and log message, and one also fills the
 * response message.
 */
package vn.com.cyretro.mshopsalephone.entities

import com.google.gson.annotations.SerializedName
import app.data.procedure.ColumnMapping
import java.util.Date

class LogDataEntity {
    @ColumnMapping(columnName = "ConnecttionLogID")
    @SerializedName("ConnecttionLogID")
    var connecttionLogID: String = ""
    @ColumnMapping(columnName = "ConnecttionState")
    @SerializedName("ConnecttionState")
    var connecttionState: Int = 1
    @ColumnMapping(columnName = "ActionType")
    @SerializedName("ActionType")
    var actionType: String = ""
    @ColumnMapping(columnName = "LogMessage")
    @SerializedName("LogMessage")
    var logMessage: String = ""
    @ColumnMapping(columnName = "ResponseMessage")
    @SerializedName("ResponseMessage")
    var responseMessage: String = ""
    @ColumnMapping(columnName = "LogTime")
    @SerializedName("LogTime")
    var logTime: Date = Date()
    @ColumnMapping(columnName = "WifiName")
    @SerializedName("WifiName")
    var wifiName: String = ""

    constructor(action: ELogDataAction, log: String, responseLog: String) {
        // Stores the enum's value property rather than its name.
        this.actionType = action.value
        this.logMessage = log
        this.responseMessage = responseLog
    }

    /**
     * responseMessage stays empty here, and connecttionState keeps its default of 1.
     */
    constructor(action: ELogDataAction, log: String) {
        this.actionType = action.value
        this.logMessage = log
    }
}
