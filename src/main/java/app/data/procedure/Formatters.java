/*
 * defaultFormatter implements this package's DateFormatter and is the formatter EntityMapper reads
 * Date columns with; shortDateFormatter implements app.db.base.ColumnDateFormatter and only turns
 * dates into text. EntityMapper copies defaultFormatter into its own field when its single
 * instance is made, so reassigning this public field later does not change mapping.
 */
package app.data.procedure;

import java.util.Date;

/**
 * Shared formatters built on fixed patterns passed to app.datetime.DateFormatter.
 */
public class Formatters {
    public static DateFormatter defaultFormatter = new DateFormatter() {
        @Override
        public String format(Date date) {
            // Keeps milliseconds through the SSS part, unlike formatDateTime, which stops at
            // seconds.
            return app.datetime.DateFormatter.INSTANCE.format(date, "yyyy-MM-dd HH:mm:ss.SSS");
        }

        @Override
        public Date parseDate(String date) {
            return app.datetime.DateFormatter.INSTANCE.parse(date, "yyyy-MM-dd");
        }

        @Override
        public Date parseDateTime(String date) {
            // A null text returns null without reaching the parser.
            if (date != null) {
                return app.datetime.DateFormatter.INSTANCE.parse(date, "yyyy-MM-dd HH:mm:ss");
            } else {
                return null;
            }
        }

        @Override
        public String formatDateTime(Date date) {
            // A null date becomes an empty string instead of being passed on for formatting.
            return date == null ? "" : app.datetime.DateFormatter.INSTANCE.format(date, "yyyy-MM-dd HH:mm:ss");
        }

        @Override
        public String formatDate(Date date) {
            return app.datetime.DateFormatter.INSTANCE.format(date, "yyyy-MM-dd");
        }
    };
    public static app.db.base.ColumnDateFormatter shortDateFormatter = new app.db.base.ColumnDateFormatter() {
        @Override
        public String formatDate(Date date) {
            return app.datetime.DateFormatter.INSTANCE.format(date, "yyyy-MM-dd");
        }

        @Override
        public String formatDateTime(Date date) {
            // Same null handling as defaultFormatter.formatDateTime.
            return date == null ? "" : app.datetime.DateFormatter.INSTANCE.format(date, "yyyy-MM-dd HH:mm:ss");
        }
    };
}
