/*
 * Supplies the database name and Android context that a database setup needs.
 */
package app.db.base;

import android.content.Context;

public interface DatabaseConfig {
    String getDbName();
    Context getContext();
}
