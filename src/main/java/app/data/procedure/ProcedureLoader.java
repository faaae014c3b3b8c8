/*
 * Loads procedure definitions kept as JSON asset files and prepares statement parameters for
 * execution. loadProcedure reads the file for a name, parses it with Gson into Procedures and
 * caches it, so later calls for the same name skip the assets. extractParams lists the distinct
 * @name tokens in a statement. bindParams turns such a name list into the positional argument
 * array by looking each name up among a procedure's parameters. readColumn converts one cursor
 * cell into a Java object by its storage type, and getDatabase obtains the database from
 * DatabaseManager.
 */
package app.data.procedure;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.db.base.DatabaseManager;
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.Parameter;
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.Procedure;
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.Procedures;

public class ProcedureLoader {
    /**
     * Prefix inside the assets folder, joined directly with the name and procExtension: loading
     * "Sales" opens "proc/Sales.proc".
     */
    private String procFolder = "proc/";
    private String procExtension = ".proc";
    /**
     * Cache keyed by the bare procedure name, not the asset path, so changing procFolder does not
     * affect names already loaded.
     */
    private HashMap<String, Procedures> procedures = new HashMap();
    /**
     * Format template whose %s receives the procedure name and its parameter list; bindParams logs
     * it when more names are given than parameters exist.
     */
    private String invalidParamMessage = "Số lượng tham số truyền vào không phù hợp với store (%s)";
    private ArrayList<String> reservedWords;

    public ProcedureLoader() {
        this.procedures = new HashMap();
        this.reservedWords = new ArrayList();
        this.reservedWords.add(" ");
        this.reservedWords.add("(");
        this.reservedWords.add(")");
        this.reservedWords.add(";");
        this.reservedWords.add("+");
        this.reservedWords.add("-");
        this.reservedWords.add("*");
        this.reservedWords.add("/");
        this.reservedWords.add("=");
        this.reservedWords.add(",");
        this.reservedWords.add("\n");
        this.reservedWords.add("\r");
        this.reservedWords.add("\t");
    }

    public void checkDbLock(SQLiteDatabase db) {
        db.isDbLockedByCurrentThread();
    }

    /**
     * Returns null when either list is null or empty, or when there are more names than
     * parameters; only that last case is logged, and it is the only place proc is read. Each name
     * is compared with equals against Parameter.getName and the first match wins; a null value or
     * the text "null" becomes a null argument. Unmatched names are removed through the iterator,
     * so params changes in place and must support removal.
     */
    public String[] bindParams(List<String> params, List<Parameter> ps, Procedure proc) {
        if (params != null && ps != null && ps.size() != 0 && params.size() != 0 && params.size() <= ps.size()) {
            String[] result = new String[params.size()];
            Iterator<String> itvt = params.iterator();

            // Only matched names take a slot; names without a parameter are removed from the list.
            int i = 0;
            // The array is sized before any removal, so gaps collect at the end: names @a, @b, @c
            // with only @a and @c defined give the values of @a and @c followed by null, and
            // params shrinks to @a, @c.
            while (itvt.hasNext()) {
                String param = itvt.next();
                boolean found = false;
                Iterator<Parameter> itvt1 = ps.iterator();

                while(itvt1.hasNext()) {
                    Parameter p = itvt1.next();
                    if (p.getName().equals(param)) {
                        if (p.getValue() == null || p.getValue().equals("null")) {
                            result[i++] = null;
                        } else {
                            result[i++] = p.getValue();
                        }

                        found = true;
                        break;
                    }
                }

                if (!found) {
                    itvt.remove();
                }
            }

            return result;
        } else {
            if (params != null && ps != null && params.size() > ps.size()) {
                Log.d("Error", String.format(this.invalidParamMessage, proc.getName() + " " + ps.toString()));
            }

            return null;
        }
    }

    public ArrayList<String> getReservedWords() {
        return this.reservedWords;
    }

    public String getInvalidParamMessage() {
        return this.invalidParamMessage;
    }

    public List<String> extractParams(String statement, List<String> paramExceptions) {
        List<String> ps = new ArrayList();
        Pattern pattern = Pattern.compile("@([A-Za-z0-9]+([A-Za-z0-9]+)?)");
        Matcher matcher = pattern.matcher(statement);

        while(matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String param = statement.substring(start, end);
            if (!ps.contains(param)) {
                ps.add(param);
            }
        }

        return ps;
    }

    /**
     * A cached name returns at once without touching the assets. A missing asset makes open throw
     * before anything is cached, so a later call tries again.
     */
    public Procedures loadProcedure(String procName, Context context) throws Exception {
        Gson gson = new Gson();
        String name;
        if (this.procedures.containsKey(procName)) {
            name = procName;
            return this.procedures.get(name);
        } else {
            name = this.procFolder + procName + this.procExtension;
            StringBuilder sb = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            try {
                // Lines are decoded as UTF-8 and appended without their line breaks before Gson
                // parses the whole text.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

                String line;
                while((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                // Closes the asset stream even when reading fails.
                is.close();
            }

            Procedures procs = gson.fromJson(sb.toString(), Procedures.class);
            this.procedures.put(procName, procs);
            return procs;
        }
    }

    // Reads a column by its cursor type: 0 null, 1 integer, 2 float, 4 blob, otherwise text.
    public Object readColumn(Cursor cursor, int cIndex) {
        Object value = null;
        // The case numbers are the Cursor.FIELD_TYPE constants; 3 is text and is read the same way
        // as the default.
        switch(cursor.getType(cIndex)) {
            case 0:
                value = null;
                break;
            case 1:
                // Values in the int range stay Integer, as callers read them; larger ones stay Long.
                long longValue = cursor.getLong(cIndex);
                // The int cast returns the same value only inside the int range: 42 stays Integer
                // 42, while 3000000000 casts to -1294967296, differs, and stays Long.
                if (longValue == (int) longValue) {
                    value = (int) longValue;
                } else {
                    value = longValue;
                }
                break;
            case 2:
                value = cursor.getDouble(cIndex);
                break;
            case 3:
                value = cursor.getString(cIndex);
                break;
            case 4:
                // Blob cells come back as byte arrays.
                value = cursor.getBlob(cIndex);
                break;
            default:
                value = cursor.getString(cIndex);
        }

        return value;
    }

    /**
     * Each call asks DatabaseManager's single instance to open the database, and any SQLException
     * from it reaches the caller.
     */
    public SQLiteDatabase getDatabase() throws SQLException {
        return DatabaseManager.getInstance().openDatabase();
    }

    /**
     * The value is prefixed as is, so it needs a trailing slash to form a path such as
     * "sql/Sales.proc"; names already cached keep the file they were loaded from.
     */
    public void setProcFolder(String procFolder) {
        this.procFolder = procFolder;
    }
}
