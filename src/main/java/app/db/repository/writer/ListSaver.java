/*
 * Contract for writing a whole list to the database and reporting success as a boolean.
 */
package app.db.repository.writer;

import java.util.List;

public interface ListSaver<T> {

    boolean save(List<T> list);
}
