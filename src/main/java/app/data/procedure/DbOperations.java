package app.data.procedure;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Contract for entity-based and statement-based database access. Parameters are passed as string
 * values.
 */
public interface DbOperations {
    <T> boolean insert(T entity) throws Exception;

    <T> boolean update(String statement, T entity) throws Exception;

    <T> boolean delete(T entity) throws Exception;

    <T> List<T> query(String statement, List<String> params, Class<T> type) throws Exception;

    <T> boolean save(T entity) throws Exception;

    <T> boolean remove(T entity) throws Exception;

    Object executeScalar(String statement, List<String> params, ColumnReader reader) throws Exception;

    boolean execute(String statement, List<String> params) throws Exception;

    SQLiteDatabase getDatabase();
}
