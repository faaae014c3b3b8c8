/*
 * Base repository that writes entities through the shared DbOperations runner using stored
 * procedures, and reads them with raw SQL mapped by EntityMapper. The single-object and list save
 * methods open the database through the DatabaseManager singleton, try updateRow first, fall back
 * to insertRow when the update reports failure, and call db.onCreate() in finally. toContentValues
 * converts an entity's fields to ContentValues by reflection. Subclasses customise behaviour
 * through whereBuilder, beforeWrite, afterInsert, afterUpdate and getEntityType. The static runner
 * must be assigned before any write.
 */
package app.db.base;

import android.content.ContentValues;
import android.database.Cursor;

import app.data.procedure.DateColumn;
import app.data.procedure.DbOperations;
import app.data.procedure.EntityMapper;
import app.data.procedure.EntityReflector;
import app.data.procedure.Formatters;
import app.data.procedure.IgnoreColumn;
import app.db.repository.writer.ForwardListSaver;
import app.db.repository.writer.ListSaver;
import app.db.repository.writer.ReverseListSaver;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.EnumEditMode;

public abstract class EntityRepository<T> implements Repository<T> {
    /**
     * One runner is shared by every repository. While it is null, insertRow and updateRow catch
     * the resulting exception and return false.
     */
    public static DbOperations runner;
    protected WhereClauseBuilder<T> whereBuilder;

    /**
     * Column whose value toContentValues always replaces with the current time, whatever the field
     * holds.
     */
    private String modifiedDateColumn = "ModifiedDate";
    private final DatabaseManager database = DatabaseManager.getInstance();

    /**
     * Tries an update first and inserts the record when the update failed.
     */
    @Override
    public boolean saveAll(List<T> lstObject) {
        DatabaseManager db = DatabaseManager.getInstance();
        try {
            boolean isUpdated = true;
            try {
                db.openDatabase();
                for (int i = 0; i < lstObject.size(); i++) {
                    // Each element's result overwrites the previous one, so the method returns the
                    // last element's outcome. An empty list returns true, and an exception returns
                    // false.
                    isUpdated = updateRow(db, lstObject.get(i),false);
                    if (!isUpdated) {
                        isUpdated = insertRow(db, lstObject.get(i),false);
                    }
                }
                return isUpdated;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            db.onCreate();
        }
        return false;
    }
    @Override
    public boolean saveAllByFlag(List<T> lstObject,boolean isTimeStamp) {
        DatabaseManager db = DatabaseManager.getInstance();
        try {
            try {
                db.openDatabase();
                if (isTimeStamp) {
                    // A true flag uses the ForwardListSaver and a false flag uses the
                    // ReverseListSaver; both were built with this repository and the shared
                    // DatabaseManager.
                    return timestampedWriter.save(lstObject);
                } else {
                    return plainWriter.save(lstObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            db.onCreate();
        }
        return false;
    }

    /**
     * These initializers run in textual order after the database field at the top, so the savers
     * receive the singleton. Placing them above that field would hand them null.
     */
    private ListSaver<T> timestampedWriter = new ForwardListSaver<>(this, database);
    private ListSaver<T> plainWriter = new ReverseListSaver<>(this, database);


    /**
     * Returns null instead of throwing when reflection fails.
     */
    protected ContentValues toContentValuesSafe(T object) {
        ContentValues data = null;
        try {
            data = this.toContentValues(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public ContentValues toContentValues(T object) throws IllegalAccessException, IllegalArgumentException {
        ContentValues data = new ContentValues();
        Field[] fields = object.getClass().getDeclaredFields();
        // When this formatter is null, date fields are skipped and the modified-date column is
        // stored as null.
        ColumnDateFormatter formatter = Formatters.shortDateFormatter;
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase("serialVersionUID")) {
                continue;
            }
            if (field.getAnnotation(IgnoreColumn.class) != null) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            // Matched by the column name, whether from ColumnMapping or the field name, so a
            // renamed field still gets the timestamp.
            if(EntityReflector.columnName(field).equals(modifiedDateColumn)){
                data.put(EntityReflector.columnName(field), formatter != null ? formatter.formatDateTime(new Date()) : null);
                continue;
            }
            // Each branch casts to the boxed type and uses the matching ContentValues.put
            // overload. Field types not listed here, such as float or byte arrays, are left out of
            // the result.
            if (type.isAssignableFrom(double.class) || type.isAssignableFrom(Double.class)) {
                data.put(EntityReflector.columnName(field), (Double) field.get(object));
            } else if (type.isAssignableFrom(int.class) || type.isAssignableFrom(Integer.class)) {
                data.put(EntityReflector.columnName(field), (Integer) field.get(object));
            } else if (type.isAssignableFrom(String.class)) {
                data.put(EntityReflector.columnName(field), (String) field.get(object));
            } else if (type.isAssignableFrom(boolean.class) || type.isAssignableFrom(Boolean.class)) {
                data.put(EntityReflector.columnName(field), (Boolean) field.get(object));
            } else if (type.isAssignableFrom(long.class) || type.isAssignableFrom(Long.class)) {
                data.put(EntityReflector.columnName(field), (Long) field.get(object));
            } else if (type.isAssignableFrom(short.class) || type.isAssignableFrom(Short.class)) {
                data.put(EntityReflector.columnName(field), (Short) field.get(object));
            } else if (type.isAssignableFrom(Date.class)) {
                if (formatter == null)
                    continue;
                Object dateObject = field.get(object);
                // A null date adds no entry at all rather than an explicit null.
                if (dateObject instanceof Date) {
                    Date date = (Date) dateObject;
                    DateColumn dateColumn = field.getAnnotation(DateColumn.class);
                    // isDateTime picks formatDateTime and otherwise formatDate; with no
                    // annotation, formatDateTime is used. isHaveMilisecond is not consulted here.
                    if (dateColumn != null) {
                        if (dateColumn.isDateTime()) {
                            data.put(EntityReflector.columnName(field), formatter.formatDateTime(date));
                        } else {
                            data.put(EntityReflector.columnName(field), formatter.formatDate(date));
                        }
                    } else {
                        data.put(EntityReflector.columnName(field), formatter.formatDateTime(date));
                    }
                }
            }
        }
        return data;
    }

    /**
     * Returns null when the query or the mapping fails.
     */
    public List<T> queryBySql(String sql) {
        DatabaseManager db = DatabaseManager.getInstance();
        List<T> result = null;
        try {
            db.openDatabase();
            result = mapRawQuery(db, sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.onCreate();
        }
        return result;
    }


    protected List<T> mapCursor(Cursor c) {
        List<T> result = null;
        try {
            result = EntityMapper.getInstance().mapAll(c, getEntityType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public boolean saveWithTimestamp(T object) {
        DatabaseManager db = DatabaseManager.getInstance();
        boolean result = false;
        try {
            db.openDatabase();
            toContentValuesSafe(object);
            result = updateRow(db, object,true);
            if (!result) {
                result = insertRow(db, object,true);
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            db.onCreate();
        }
        return result;
    }

    public boolean saveAllWithTimestamp(List<T> lstObject) {
        DatabaseManager db = DatabaseManager.getInstance();
        try {
            boolean isUpdated = false;
            try {
                db.openDatabase();
                for (int i = 0; i < lstObject.size(); i++) {
                    toContentValuesSafe(lstObject.get(i));
                    isUpdated = updateRow(db, lstObject.get(i), true);
                    if (!isUpdated) {
                        isUpdated = insertRow(db, lstObject.get(i),true);
                    }
                }
                return isUpdated;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            db.onCreate();
        }
        return false;
    }


    public boolean saveWithoutTimestamp(T object) {
        DatabaseManager db = DatabaseManager.getInstance();
        boolean result = false;
        try {
            db.openDatabase();
            result = updateRow(db, object, false);
            if (!result) {
                result = insertRow(db, object, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.onCreate();
        }
        return result;
    }

    protected List<T> mapRawQuery(DatabaseManager db, String sql) {
        // Reads the manager's database field directly, so the caller must have called openDatabase
        // first.
        Cursor c = db.database.rawQuery(sql, null);
        return mapCursor(c);
    }

    public boolean insertRow(DatabaseManager db, T object, boolean flagTimestamp) {
        boolean isSuccess;
        try {
            beforeWrite(object, flagTimestamp, EnumEditMode.INSERT);
            isSuccess = runner.insert(object);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        if (isSuccess && flagTimestamp) {
            // The hook runs only after a successful insert with the timestamp flag set, and its
            // result replaces the insert's result.
            return afterInsert(object, flagTimestamp);
        }
        return isSuccess;
    }

    public boolean updateRow(DatabaseManager db, T object, boolean flagTimestamp) {
        boolean isSuccess;
        // The key is computed before beforeWrite runs, so changes the hook makes to the object do
        // not affect the clause.
        String condition = getKey(object);
        try {
            beforeWrite(object, flagTimestamp, EnumEditMode.UPDATE);
            // With no clause, the default Proc_Update<Entity> procedure runs; otherwise the clause
            // is passed to executeUpdateSql as the procedure query.
            if (condition == null || condition.equals("")) {
                isSuccess = runner.update(object);
            } else {
                isSuccess = runner.executeUpdateSql(condition, object);
            }
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        if (isSuccess && flagTimestamp) {
            return afterUpdate(object, flagTimestamp);
        }
        return isSuccess;
    }

    public boolean deleteRow(T object) {
        boolean isSuccess;
        try {
            isSuccess = executeDelete(object, true);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    protected boolean executeDelete(T object, boolean flagTimestamp) {
        boolean isSuccess;
        try {
            // runner.save chooses insert, update or delete from the entity's edit-mode field, so a
            // row is removed only when that field selects DELETE.
            isSuccess = runner.save(object);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Hook called before an insert or update is written.
     */
    protected void beforeWrite(T object, boolean timestamp, EnumEditMode mode) {

    }

    /**
     * The default hooks return true, leaving a successful write's result unchanged.
     */
    public boolean afterInsert(T object, boolean timestamp) {
        return true;
    }

    public boolean afterUpdate(T object, boolean timestamp) {
        return true;
    }

    /**
     * Returns null when no builder is set, which makes updateRow use the default update procedure.
     */
    protected String getKey(T dto) {
        if (whereBuilder == null) {
            return null;
        }
        return whereBuilder.buildWhereClause(dto);
    }
}
