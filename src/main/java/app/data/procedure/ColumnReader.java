/*
 * Per-row callback on a cursor and index, taken by DbOperations.executeScalar.
 */
package app.data.procedure;

import android.database.Cursor;

public interface ColumnReader {
    void readRow(Cursor cursor, int index);
}
