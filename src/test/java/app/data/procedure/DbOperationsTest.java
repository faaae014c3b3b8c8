/*
 * Checks two things: that excuteDataTable, which RecordingDb inherits from DbOperations as a
 * default method, hands its statement, parameter list and row type to query and returns query's
 * list; and that EnumEditMode.getEditMode maps the codes 0 to 3 onto NONE, INSERT, UPDATE and
 * DELETE. In RecordingDb, query stores its three arguments in package-visible fields and answers
 * with a fixed list. Every other operation throws, so the test fails if the call goes anywhere
 * else.
 */
package app.data.procedure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.EnumEditMode;

/**
 * The data-access classes read tables through excuteDataTable; it must reach query with the
 * procedure name, the parameters and the row type unchanged.
 */
public class DbOperationsTest {

    /** Records the last query call and answers it with the given rows. */
    private static class RecordingDb implements DbOperations {
        /**
         * Given back by every query call whatever type is asked for, so a wrong element type would
         * only surface when the caller reads an element.
         */
        private final List<?> rows;
        /**
         * These three fields stay null until query runs, and the test reads them only after the
         * call.
         */
        String statement;
        List<String> params;
        Class<?> type;

        RecordingDb(List<?> rows) {
            this.rows = rows;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> List<T> query(String statement, List<String> params, Class<T> type) {
            this.statement = statement;
            this.params = params;
            this.type = type;
            // The cast is unchecked, so rows come back as given with no conversion to the
            // requested type.
            return (List<T>) rows;
        }

        /**
         * Throwing here makes the test fail if excuteDataTable reaches the database through any
         * path but query.
         */
        @Override public <T> boolean insert(T entity) { throw new UnsupportedOperationException(); }
        @Override public <T> boolean update(T entity) { throw new UnsupportedOperationException(); }
        @Override public <T> boolean executeUpdateSql(String statement, T entity) { throw new UnsupportedOperationException(); }
        @Override public <T> boolean delete(T entity) { throw new UnsupportedOperationException(); }
        @Override public <T> boolean save(T entity) { throw new UnsupportedOperationException(); }
        @Override public Object executeScalar(String statement, List<String> params, ColumnReader reader) { throw new UnsupportedOperationException(); }
        @Override public boolean execute(String statement, List<String> params) { throw new UnsupportedOperationException(); }
        @Override public SQLiteDatabase getDatabase() { throw new UnsupportedOperationException(); }
    }

    @Test
    public void excuteDataTableRunsTheProcedureThroughQuery() throws Exception {
        List<String> rows = Arrays.asList("a", "b");
        RecordingDb db = new RecordingDb(rows);
        // Kept as its own list object so that assertSame below can check the very instance that
        // arrives in query.
        List<String> params = new ArrayList<>(Arrays.asList("0912345678"));

        List<String> result = db.excuteDataTable("dbo.Proc_GetCustomerByPhoneNumber", params, String.class);

        assertEquals("dbo.Proc_GetCustomerByPhoneNumber", db.statement);
        // assertSame needs the identical list object, so a copied or rebuilt list would fail here
        // even with equal contents.
        assertSame(params, db.params);
        assertEquals(String.class, db.type);
        // Compares elements, so the result must hold "a" then "b", exactly the rows query
        // returned.
        assertEquals(rows, result);
    }

    @Test
    public void editModeValuesMatchTheStoredCodes() {
        assertEquals(EnumEditMode.NONE, EnumEditMode.getEditMode(0));
        assertEquals(EnumEditMode.INSERT, EnumEditMode.getEditMode(1));
        assertEquals(EnumEditMode.UPDATE, EnumEditMode.getEditMode(2));
        assertEquals(EnumEditMode.DELETE, EnumEditMode.getEditMode(3));
        // A code outside 0 to 3, such as -100, gives null rather than an exception.
        assertNull(EnumEditMode.getEditMode(-100));
    }
}
