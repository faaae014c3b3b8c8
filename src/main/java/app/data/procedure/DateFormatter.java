/*
 * Converts between Date and text; EntityMapper reads Date columns through parseDate or
 * parseDateTime.
 */
package app.data.procedure;

import java.util.Date;

public interface DateFormatter {
    String format(Date date);

    Date parseDate(String value);

    Date parseDateTime(String value);

    String formatDateTime(Date date);

    String formatDate(Date date);
}
