-- Schema of LogData.db, the log database that LogDataManager copies from assets and fills with
-- one row per sync/network action (see LogDataManager.insertLog). LogTime is 'yyyy-MM-dd HH:mm:ss'
-- text. The build turns this file into assets/LogData.db.

CREATE TABLE LogData (
    ConnecttionLogID TEXT NOT NULL,
    ConnecttionState INTEGER,
    ActionType TEXT,
    LogMessage TEXT,
    ResponseMessage TEXT,
    LogTime TEXT,
    WifiName TEXT,
    PRIMARY KEY (ConnecttionLogID)
);
