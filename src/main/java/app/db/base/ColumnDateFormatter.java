package app.db.base;

import java.util.Date;

/**
 * Converts dates to text for storing in columns.
 */
public interface ColumnDateFormatter {
    /**
     * Used for ModifiedDate and for DateTime columns; formatDate serves date-only columns.
     */
    String formatDateTime(Date dateTime);
    String formatDate(Date dateTime);
}
