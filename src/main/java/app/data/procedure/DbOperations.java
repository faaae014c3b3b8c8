package app.data.procedure;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Contract for entity-based and statement-based database access. Parameters are passed as string
 * values.
 */
public interface DbOperations {
    <T> boolean insert(T entity) throws Exception;

    <T> boolean update(T entity) throws Exception;

    /**
     * Runs the given procedure with parameters read from the entity's fields.
     */
    <T> boolean executeUpdateSql(String statement, T entity) throws Exception;

    <T> boolean delete(T entity) throws Exception;

    <T> List<T> query(String statement, List<String> params, Class<T> type) throws Exception;

    /**
     * The name the data-access classes use for {@link #query}.
     */
    default <T> List<T> excuteDataTable(String statement, List<String> params, Class<T> type) throws Exception {
        return query(statement, params, type);
    }

    <T> boolean save(T entity) throws Exception;

    Object executeScalar(String statement, List<String> params, ColumnReader reader) throws Exception;

    boolean execute(String statement, List<String> params) throws Exception;

    SQLiteDatabase getDatabase();
}
