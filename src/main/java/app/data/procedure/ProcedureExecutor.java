/*
 * Runs stored procedures kept as text against the app's SQLite database. resolveAndRun loads the
 * named procedure through ProcedureLoader and checks that the number of values matches the number
 * of parameters. runProcedure then binds the values by position, splits the body on semicolons,
 * executes each writing statement and opens a cursor for each select or with statement. The
 * reading and writing entry points wrap that path. insert, update and delete build the name
 * schema.Proc_<Mode><Entity> and fill its parameters from the entity through EntityReflector, and
 * save chooses among them from the entity's edit-mode field. Instances come from Builder, which
 * falls back to a default date formatter.
 */
package app.data.procedure;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.db.base.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.EnumEditMode;
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IResultNonQuery;
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.Procedure;

/**
 * Loads, parses and runs stored procedures.
 */
public class ProcedureExecutor implements DbOperations {

    /**
     * Both keywords are compared against each statement after it is lowercased and trimmed, so
     * case and leading whitespace do not matter.
     */
    private String selectKeyword = "select";
    private String withKeyword = "with";
    /**
     * Prefix of every procedure name built by runEditProcedure; it is "dbo" when none is supplied.
     */
    protected String schema;
    private Context context;
    private String dbPath;
    private ProcedureLoader procedureLoader;
    private DateFormatter dateParser;
    /**
     * Shared handle that is reassigned by getDatabase and by each runProcedure call, so it always
     * holds the most recently obtained database.
     */
    private SQLiteDatabase database;

    @Override
    public SQLiteDatabase getDatabase() {
        database = DatabaseManager.getInstance().openDatabase();
        return database;
    }

    protected Cursor rawQuery(String query, SQLiteDatabase sqLiteDatabase, String[] fillArgument) {
        return sqLiteDatabase.rawQuery(query, fillArgument);
    }

    /**
     * Runs the procedure and returns its first cursor, or null when it returned none.
     */
    public Cursor queryCursor(String query, List<String> procParameters, ColumnReader columnReader) throws Exception {
        List<Cursor> cursors = this.resolveAndRun(query, procParameters, columnReader, null);
        if(cursors == null|| cursors.size() <=0) return null;
        // Cursors after the first are closed here. The caller receives the first cursor and is
        // responsible for closing it.
        for (int i = 1; i < cursors.size(); i++) {
            cursors.get(i).close();
        }
        return cursors.get(0);
    }

    /**
     * Runs the procedure; returns false when it failed.
     */
    public boolean executeWithCallback(String query, List<String> procParameters, IResultNonQuery iAfterExecuteQuery) throws Exception {
        try {
            // Any exception from resolveAndRun, including a parameter-count mismatch, is logged
            // and turned into false. The cursors opened by select statements are closed because
            // only row effects matter here.
            List<Cursor> cursors = this.resolveAndRun(query, procParameters, null, iAfterExecuteQuery);
            if (cursors != null) {
                for (Cursor cursor : cursors) {
                    cursor.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Binds the parameters and runs every statement of the procedure body.
     * Statements starting with select/with give cursors, the others are executed.
     */
    protected List<Cursor> runProcedure(Procedure procedure, List<String> procParameters,
                                        ColumnReader columnReader, IResultNonQuery iResultNonQuery) throws Exception {
        List<Cursor> cursors = new ArrayList<>();
        try {
            try {
                // Values are bound by position, so value i goes to parameter i. resolveAndRun has
                // already required the two lists to have the same size.
                if (procParameters != null && procedure.getParameters() != null) {
                    for (int i = 0; i < procedure.getParameters().size(); i++) {
                        procedure.getParameters().get(i).setValue(procParameters.get(i));
                    }
                }

                database = procedureLoader.getDatabase();
                // Each semicolon ends a statement. A trailing semicolon adds no empty statement
                // because String.split drops trailing empty strings.
                String[] queries = procedure.getBody().trim().split(";");
                // Counts only writing statements, starting at 1. For example, the body "insert
                // ...; select ...; update ..." reports row effects with indexes 1 and 2.
                int rowEffectIndex = 0;
                for (int idx = 0; idx < queries.length; idx++) {
                    String query = queries[idx];
                    List<String> parameterNames = procedureLoader.extractParams(query, procedureLoader.getReservedWords());
                    String[] params = procedureLoader.bindParams(parameterNames, procedure.getParameters(), procedure);
                    if (!query.toLowerCase().trim().startsWith(selectKeyword)
                            && !query.toLowerCase().trim().startsWith(withKeyword)) {
                        rowEffectIndex++;
                        executeStatement(database, query, params, iResultNonQuery, rowEffectIndex);
                    } else {
                        Cursor cursor = rawQuery(query, database, params);
                        cursors.add(cursor);
                        if (columnReader != null) {
                            // The reader receives the new cursor and its 1-based position among
                            // the cursors opened so far.
                            columnReader.readRow(cursor, cursors.size());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        } finally {
            // Runs after success and after a rethrown failure alike, so checkDbLock always sees
            // the handle used for this procedure.
            procedureLoader.checkDbLock(database);
        }
        return cursors;
    }

    protected void executeStatement(SQLiteDatabase proc, String query, String[] bindParams,
                                    IResultNonQuery iAfterExecuteQuery, int rowEffectIndex) {
        // Failures are logged and not rethrown, so one bad statement does not stop the rest of the
        // body. The callback is told that 0 rows changed, which executeUpdateSql counts as a
        // failed write.
        try {
            if (bindParams == null) {
                proc.execSQL(query);
                if (iAfterExecuteQuery != null) {
                    // The row count is read immediately after execSQL because SQLite's changes()
                    // reports only the most recent completed write.
                    long affectedRow = getAffectedRows(proc);
                    iAfterExecuteQuery.rowEffect(affectedRow, rowEffectIndex);
                }
            } else {
                proc.execSQL(query, bindParams);
                if (iAfterExecuteQuery != null) {
                    long affectedRow = getAffectedRows(proc);
                    iAfterExecuteQuery.rowEffect(affectedRow, rowEffectIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (iAfterExecuteQuery != null) {
                iAfterExecuteQuery.rowEffect(0, rowEffectIndex);
            }
        }
    }


    /**
     * Returns -1 when the changes() query throws or yields no row; otherwise it returns the row
     * count of the last write on this connection.
     */
    public long getAffectedRows(SQLiteDatabase database) {
        Cursor cursor = null;
        long affectRow = -1;
        try {
            String sql = "SELECT changes() AS affected_row";
            cursor = database.rawQuery(sql, null);
            if (cursor != null && (cursor.getCount() > 0 && cursor.moveToFirst())) {
                affectRow = cursor.getLong(cursor.getColumnIndex("affected_row"));
            }

        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d("affectRow","affectRow = "+affectRow);
        return affectRow;
    }

    public <T> List<T> mapCursor(Cursor cursor, Class<T> clazz) throws Exception {
        return EntityMapper.getInstance().mapAll(cursor, clazz);
    }

    /**
     * Loads the procedure named by the query, checks the parameter count and runs it.
     */
    protected List<Cursor> resolveAndRun(String query, List<String> procParameters,
                                         ColumnReader iobjectInCursor, IResultNonQuery iResultNonQuery) throws Exception {
        // Only the first procedure found for the query is run.
        Procedure procedure = procedureLoader.loadProcedure(query, context).getProcedures().get(0);
        int procedureParamCount;
        if (procedure.getParameters() == null) {
            procedureParamCount = 0;
        } else {
            procedureParamCount = procedure.getParameters().size();
        }
        int inputParamCount = procParameters == null ? 0 : procParameters.size();
        // the number of passed parameters must match the procedure's parameters
        if (inputParamCount != procedureParamCount) {
            throw new Exception(String.format(procedureLoader.getInvalidParamMessage(), query));
        }
        return runProcedure(procedure, procParameters, iobjectInCursor, iResultNonQuery);
    }

    /**
     * Private, so Builder is the only way to create an instance. Each executor gets its own
     * ProcedureLoader, which reads procedure files from dbPath.
     */
    private ProcedureExecutor(String dbName, Context context, String dbPath, DateFormatter parser,
                              String schema) {
        if (schema == null) {
            this.schema = "dbo";
        } else {
            this.schema = schema;
        }

        this.context = context;
        this.dbPath = dbPath;
        this.procedureLoader = new ProcedureLoader();
        procedureLoader.setProcFolder(this.dbPath);
        this.dateParser = parser;
    }

    public static class Builder {
        private String dbName;
        private Context context;
        private String dbPath;
        private DateFormatter dateParser;
        /**
         * Builder has no setter for this field, so it stays null and the constructor falls back to
         * "dbo".
         */
        private String schema;

        public Builder(String name, Context context) {
            this.dbName = name;
            this.context = context;
        }

        public Builder withDateParser(DateFormatter parser) {
            this.dateParser = parser;
            return this;
        }

        public Builder withDbPath(String path) {
            this.dbPath = path;
            return this;
        }

        public DbOperations build() {
            if (dateParser == null) {
                // A caller that never calls withDateParser still gets a formatter, so date
                // parameters in buildParameters do not hit the missing-parser exception.
                this.dateParser = Formatters.defaultFormatter;
            }
            return new ProcedureExecutor(dbName, context, dbPath, dateParser, schema);
        }
    }

    @Override
    public <T> boolean executeUpdateSql(String sql, T entity) throws Exception {
        List<String> procParameters = EntityReflector.buildParameters(sql, entity, context, procedureLoader, dateParser);

        // A one-element array lets the anonymous callback record a failure that this method reads
        // after the procedure finishes.
        final boolean[] result = {true};
        IResultNonQuery iResultNonQuery = new IResultNonQuery() {
            @Override
            public void rowEffect(long affectedRow, int rowEffectIndex) {
                // a statement that changed no row makes the whole call fail
                if (rowEffectIndex != 0 && affectedRow <= 0) {
                    result[0] = false;
                }
            }
        };
        boolean succeeded = executeWithCallback(sql, procParameters, iResultNonQuery);
        return succeeded && result[0];
    }

    @Override
    public Object executeScalar(String sql, List<String> parameter, ColumnReader columnReader) throws Exception {
        Cursor cursor = null;
        try {
            cursor = queryCursor(sql, parameter, columnReader);
            // Only column 0 of the first row is read. The finally block closes the cursor whether
            // or not reading succeeds.
            if (cursor != null && cursor.moveToNext()) {
                return procedureLoader.readColumn(cursor, 0);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public boolean execute(String sql, List<String> parameter) throws Exception {
        return executeWithCallback(sql, parameter, null);
    }

    @Override
    public <T> List<T> query(String sql, List<String> parameter, Class<T> clazz) throws Exception {
        Cursor cursor = queryCursor(sql, parameter, null);
        return mapCursor(cursor, clazz);
    }

    private <T> boolean runEditProcedure(T entity, EnumEditMode editMode) throws Exception {
        String sql = "";
        String entityName = EntityReflector.getEntityName(entity);
        // For example, schema "dbo" with a CustomerBase entity in UPDATE mode gives
        // "dbo.Proc_UpdateCustomer". The shown callers pass only INSERT, UPDATE or DELETE.
        switch (editMode) {
            case INSERT:
                sql += "%s.Proc_Insert%s";
                break;
            case UPDATE:
                sql += "%s.Proc_Update%s";
                break;
            case DELETE:
                sql += "%s.Proc_Delete%s";
                break;
        }
        sql = String.format(sql, this.schema, entityName);
        return executeUpdateSql(sql, entity);
    }

    @Override
    public <T> boolean insert(T entity) throws Exception {
        return runEditProcedure(entity, EnumEditMode.INSERT);
    }

    @Override
    public <T> boolean update(T entity) throws Exception {
        return runEditProcedure(entity, EnumEditMode.UPDATE);
    }

    @Override
    public <T> boolean delete(T entity) throws Exception {
        return runEditProcedure(entity, EnumEditMode.DELETE);
    }

    @Override
    public <T> boolean save(T entity) throws Exception {
        // The entity's annotated int field is mapped to a mode. NONE returns true without touching
        // the database, and any mode not listed in the switch returns false.
        int editMode = EntityReflector.getEditModeValue(entity);
        EnumEditMode editModeEnum = EnumEditMode.getEditMode(editMode);
        switch (editModeEnum) {
            case INSERT:
                return insert(entity);
            case UPDATE:
                return update(entity);
            case DELETE:
                return delete(entity);
            case NONE:
                return true;
        }
        return false;
    }
}
