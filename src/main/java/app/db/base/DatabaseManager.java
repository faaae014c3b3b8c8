/*
 * Keeps one shared SQLite connection to an app database that ships as a prepared file in the
 * assets. On first run that file is copied into the app's files directory; on later runs upgrade()
 * applies SQL scripts from a JSON asset for each version above the one recorded in MISACache.
 * open2 has to run first, because it sets the context, name and directory that every path and
 * asset read depends on. When an upgrade script fails, the file is deleted and copied again from
 * the assets, and the callback is told at each step.
 */
package app.db.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

import app.util.ExceptionLogger;
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.DBVersion;
import vn.com.cyretro.mshopsalephone.worker.util.MISACache;
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper;

public class DatabaseManager {

    // directory that holds the application database
    public static String dbDirectory;
    /**
     * Serves both as the asset name to copy and as the file name under dbDirectory; open2 replaces
     * this default with the config's name.
     */
    public static String dbName = "MShopKeeper.db";
    /**
     * Schema version this build expects: with 24 cached, upgrade runs the entries for 25 and 26
     * and then records 26.
     */
    protected static int dbVersion = 26;
    private static String versionFileName = "DBVersion.txt";
    protected static String cachedVersionKey = "Cached_DB_VersionCode";
    private static DatabaseManager instance;
    private Context context;
    public SQLiteDatabase database;
    private DatabaseCallback callback;

    /**
     * Only the first call takes effect, and later calls return the existing instance with their
     * config and callback ignored. If getInstance created the instance first, this returns it
     * without setting the context, callback or directory.
     */
    public static synchronized DatabaseManager open2(DatabaseConfig config, DatabaseCallback callback) {
        if (instance == null) {
            instance = new DatabaseManager();
            instance.setCallback(callback);
            instance.setContext(config.getContext());
            setDbName(config.getDbName());
            ContextWrapper cw = new ContextWrapper(config.getContext());
            // The trailing slash lets dbDirectory + dbName form the full file path everywhere
            // else.
            dbDirectory = cw.getFilesDir().getAbsolutePath() + "/databases/";
            DatabaseManager.dbName = config.getDbName();
        }
        return instance;
    }

    public static void setDbName(String dbName) {
        DatabaseManager.dbName = dbName;
    }

    private void copyDatabaseFromAssets() throws IOException {

        // Needs the context from open2; the asset must carry the same name as the target file.
        InputStream mInput = this.context.getAssets().open(dbName);
        String outFileName = dbDirectory + dbName;

        try {
            // Open the target db file as the output stream
            OutputStream mOutput = new FileOutputStream(outFileName);
            try {
                // transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                int size;

                // read returns -1 at end of stream, which ends the loop.
                while ((size = mInput.read(buffer)) > 0) {
                    mOutput.write(buffer, 0, size);
                }

                mOutput.flush();
            } finally {
                mOutput.close();
            }
        } catch (IOException e) {
            // A partial copy would pass for the database on the next start.
            new File(outFileName).delete();
            throw e;
        } finally {
            mInput.close();
        }
    }

    /**
     * Creates a bare instance, with no context or callback, when open2 has not run yet; asset
     * reads on such an instance fail.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }

        return instance;
    }

    /**
     * Brings the on-disk database up to dbVersion. The version already applied is kept in MISACache
     * under cachedVersionKey.
     */
    public void upgrade() {
        File dbFile = new File(dbDirectory + dbName);

        // nếu đã có database
        if (dbFile.exists()) {
            openDatabase();
            // Defaults to 0 when nothing is cached, so every script entry runs against a file that
            // existed before the version was tracked.
            int cachedVersion = MISACache.getInstance().getInt(cachedVersionKey, 0);
            // thực hiện nâng cấp database sau khi cập nhật phiên bản mới
            if (dbVersion > cachedVersion) {
                // All scripts share one transaction, so either every step lands or, on failure,
                // earlier steps roll back.
                database.beginTransaction();
                try {
                    // đọc danh sách các câu lệnh cập nhật trong assets/DBVersion
                    ArrayList<DBVersion> list = readVersionList();
                    if (list != null) // thực hiện chạy các câu lệnh này
                        for (int i = 0; i < list.size(); i++) {

                            DBVersion v = list.get(i);
                            if (v == null || v.getScripts() == null)
                                continue;
                            // Only the lower bound is checked; entries newer than dbVersion run as
                            // well.
                            if (v.getVersion() <= cachedVersion) continue;

                            for (String script : v.getScripts()) {
                                if (script == null)
                                    continue;
                                try {
                                    database.execSQL(script);
                                } catch (SQLException e) {
                                    Log.d("QUERY ERROR", script);
                                    // Ending the transaction without marking it successful rolls
                                    // back the scripts already run, before the connection is
                                    // closed and the file removed.
                                    database.endTransaction();
                                    // nếu có lỗi, thực hiện phục hồi lại database
                                    try {
                                        if (callback != null)
                                            callback.onUpgradeFailed();
                                        closeDatabase();
                                        dbFile.delete();
                                        if (callback != null)
                                            callback.onDatabaseDeleted();
                                        // Recovery replaces the file with a fresh asset copy, so
                                        // local data is lost, and records dbVersion on the
                                        // assumption that the shipped copy is current.
                                        DatabaseManager.getInstance().copyIfMissing();
                                        DatabaseManager.getInstance().openDatabase();

                                        MISACache.getInstance().putInt(cachedVersionKey, dbVersion);
                                        if (callback != null)
                                            callback.onRecovered();
                                        return;
                                    } catch (Exception e2) {
                                        ExceptionLogger.logException(e2);
                                        return;
                                    }
                                }
                            }
                        }

                    // The version is cached before the commit; if the commit then throws, the
                    // catch below only rolls back.
                    MISACache.getInstance().putInt(cachedVersionKey, dbVersion);
                    database.setTransactionSuccessful();
                    database.endTransaction();
                } catch (Exception e2) {
                    database.endTransaction();
                    e2.printStackTrace();
                }
            }
        } else {
            // Fresh install: the asset copy is taken to be at dbVersion already, so no scripts
            // run.
            try {
                DatabaseManager.getInstance().copyIfMissing();
                DatabaseManager.getInstance().openDatabase();
                MISACache.getInstance().putInt(cachedVersionKey, dbVersion);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    // kiểm tra xem database đã có hay chưa
    public boolean databaseExists() {
        // When the file is missing, the directory is created so the copy has somewhere to write;
        // mkdir only creates the last path level.
        try {
            String path = dbDirectory + dbName;
            File f = new File(path);
            if (f.exists()) {
                return true;
            } else {
                // création du dossier db si celui ci ne
                // ciste pas
                File file = new File(dbDirectory);
                file.mkdir();
            }
        } catch (Exception e) {

        }
        return false;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
        database = null;
    }

    public boolean deleteDatabase() {
        try {
            File dbFile = new File(dbDirectory + dbName);
            // Returns false when there is no file; an open connection is not closed first.
            return dbFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // xoá toàn bộ dữ liệu trong một bảng
    public int deleteFromTable(String table) {
        openDatabase();
        // The brackets quote the table name for SQLite, and a null where clause deletes every row;
        // the count of deleted rows is returned.
        return database.delete("[" + table + "]", null, null);
    }

    // đọc danh sách phiên bản database và các câu lệnh
    private ArrayList<DBVersion> readVersionList() {
        // Returns null on any read or parse failure; upgrade then runs no scripts but still
        // records dbVersion.
        try {
            AssetManager am = this.context.getAssets();

            InputStream is = am.open(versionFileName);
            String scripts;
            try {
                scripts = readStream(is);
            } finally {
                is.close();
            }
            Type collectionType = new TypeToken<ArrayList<DBVersion>>() {
            }.getType();
            return GsonHelper.INSTANCE.getGson().fromJson(scripts, collectionType);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
        return null;
    }

    public String getDatabasePath() {
        return dbDirectory + dbName;
    }

    public String readStream(InputStream stream) throws Exception {

        BufferedReader r = new BufferedReader(new InputStreamReader(stream));
        StringBuilder total = new StringBuilder();
        String line;
        // Lines are joined with no separator, so the JSON must not depend on line breaks.
        while ((line = r.readLine()) != null) {
            total.append(line);
        }
        return total.toString();
    }

    /**
     * Returns true when the file was already there and false after a copy; a failed copy becomes
     * an Error, not an IOException.
     */
    public boolean copyIfMissing() throws IOException {
        boolean dbExist = true;

        if (!databaseExists()) {
            dbExist = false;
            try {
                copyDatabaseFromAssets();
                Log.d(getClass().getSimpleName(), "Copy database");
            } catch (Exception e) {
                e.printStackTrace();
                throw new Error("Error copying database");
            }
        }
        return dbExist;
    }

    public void onCreate() throws SQLException {
    }

    public SQLiteDatabase openDatabase() throws SQLException {
        // Reopens after closeDatabase or an outside close, and fails if the file does not exist.
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(dbDirectory + dbName, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(DatabaseCallback callback) {
        this.callback = callback;
    }

    /**
     * During recovery these fire in the order onUpgradeFailed, onDatabaseDeleted, onRecovered; the
     * last is skipped if recovery throws.
     */
    public interface DatabaseCallback {

        void onRecovered();

        void onDatabaseDeleted();

        void onUpgradeFailed();
    }

}
