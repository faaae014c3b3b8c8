package vn.com.cyretro.mshopsalephone.entities

import java.util.Date

class LogDataEntity {
    var ConnecttionLogID: String = ""
    var ConnecttionState: Int = 1
    var ActionType: String = ""
    var LogMessage: String = ""
    var ResponseMessage: String = ""
    /**
     * Stamped when the object is created, not when the log is sent.
     */
    var LogTime: Date = Date()
    var WifiName: String = ""

    constructor(action: ELogDataAction, log: String, responseLog: String) {
        this.ActionType = action.value
        this.LogMessage = log
        this.ResponseMessage = responseLog
    }

    /**
     * ResponseMessage stays empty here, and ConnecttionState keeps its default of 1.
     */
    constructor(action: ELogDataAction, log: String) {
        this.ActionType = action.value
        this.LogMessage = log
    }
}
