package vn.com.cyretro.mshopsalephone.entities

import java.util.Date

class LogDataEntity {
    var connecttionLogID: String = ""
    var connecttionState: Int = 1
    var actionType: String = ""
    var logMessage: String = ""
    var responseMessage: String = ""
    /**
     * Stamped when the object is created, not when the log is sent.
     */
    var logTime: Date = Date()
    var wifiName: String = ""

    constructor(action: ELogDataAction, log: String, responseLog: String) {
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
