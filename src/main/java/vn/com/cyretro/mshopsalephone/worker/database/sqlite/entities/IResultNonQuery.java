/*
 * Single-method callback that hands a long id and an int rowEffect value to its implementer.
 */
package vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities;

public interface IResultNonQuery {
    void rowEffect(long id, int rowEffect);
}
