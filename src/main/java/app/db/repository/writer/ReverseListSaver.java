/*
 * Saves each element by trying an update first and inserting when the update reports failure, on
 * the connection opened through the DatabaseManager.
 */
package app.db.repository.writer;

import app.db.base.DatabaseManager;
import app.db.base.EntityRepository;

import java.util.List;

public class ReverseListSaver<T> implements ListSaver<T> {

    private EntityRepository<T> dao;
    private DatabaseManager _database;

    public ReverseListSaver(EntityRepository<T> dao, DatabaseManager db) {
        this.dao = dao;
        _database = db;
    }

    @Override
    public boolean save(List<T> list) {
        boolean done = true;
        _database.openDatabase();
        // Only the last element's outcome is returned; an empty list gives true.
        for (int i = 0; i < list.size(); i++) {
            done = dao.updateRow(_database, list.get(i), false);
            if (!done)
                done = dao.insertRow(_database, list.get(i), false);
        }
        return done;
    }
}
