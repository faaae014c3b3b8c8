/*
 * Builds one new object of a given class for each cursor row, using reflection. mapAll walks the
 * rows, creates each object through its no-argument constructor and passes every field the class
 * itself declares to mapField with the shared default formatter. mapField settles the column name
 * and skips ignored fields, absent columns and SQL NULLs. It then picks a cursor getter by the
 * field's type and stores the value through setFieldValue. The single shared instance holds only
 * that formatter, and the cursor is closed when mapping ends, whether it succeeds or throws.
 */
package app.data.procedure;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntityMapper {
    /**
     * Created by the first getInstance call; later calls return the same object.
     */
    private static EntityMapper instance;
    /**
     * Every Date field mapped through mapAll is parsed with this formatter; direct callers of
     * mapField can pass another one or null.
     */
    private DateFormatter defaultFormatter = Formatters.defaultFormatter;

    private EntityMapper() {
    }

    public static EntityMapper getInstance() {
        if (instance == null) {
            instance = new EntityMapper();
        }

        return instance;
    }

    /**
     * Opens private fields with setAccessible before writing. Any exception from the write is
     * printed and swallowed, so the field keeps its previous value and mapping goes on to the next
     * field.
     */
    private void setFieldValue(Object entity, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(entity, value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Starts from the cursor's current position, so rows at or before it are skipped; a fresh
     * cursor begins before the first row. No rows gives an empty list. Only fields declared on
     * type itself are mapped, not inherited ones, and type needs an accessible no-argument
     * constructor.
     */
    public <T> List<T> mapAll(Cursor cursor, Class<T> type) throws Exception {
        ArrayList objs = null;

        try {
            objs = new ArrayList();

            while(cursor.moveToNext()) {
                T entity = type.newInstance();
                Field[] fields = type.getDeclaredFields();

                for(int i = 0; i < fields.length; ++i) {
                    Field field = fields[i];
                    this.mapField(cursor, entity, field, this.defaultFormatter);
                }

                objs.add(entity);
            }
        } catch (Exception ex) {
            // The exception reaches the caller unchanged, and the finally block still closes the
            // cursor, so the cursor cannot be reused after either outcome.
            throw ex;
        } finally {
            cursor.close();
        }

        return objs;
    }

    /**
     * Leaves the field untouched when it carries IgnoreColumn, when the cursor lacks the column,
     * when the cell is NULL, or when no branch matches its type. The checks ask whether the field
     * type accepts the class, so a field declared as Number or Object also takes the first branch
     * and receives a Double.
     */
    public void mapField(Cursor cursor, Object entity, Field field, DateFormatter formatter) {
        Class<?> clazz = field.getType();
        String columnName = field.getName();
        IgnoreColumn irgnoreAnnotation = field.getAnnotation(IgnoreColumn.class);
        if (irgnoreAnnotation == null) {
            ColumnMapping mappingAnnotation = field.getAnnotation(ColumnMapping.class);
            if (mappingAnnotation != null) {
                columnName = mappingAnnotation.columnName();
            }

            // getColumnIndex gives -1 for a name the result set does not contain, such as a column
            // left out of the SELECT.
            if (cursor.getColumnIndex(columnName) != -1) {
                // A NULL cell keeps the value the new object already had: 0 or false for
                // primitives, null for references.
                if (cursor.isNull(cursor.getColumnIndex(columnName))) {
                    return;
                }

                if (clazz.isAssignableFrom(Double.TYPE) || clazz.isAssignableFrom(Double.class)) {
                    this.setFieldValue(entity, field, cursor.getDouble(cursor.getColumnIndex(columnName)));
                } else if (!clazz.isAssignableFrom(Integer.TYPE) && !clazz.isAssignableFrom(Integer.class)) {
                    if (clazz.isAssignableFrom(String.class)) {
                        this.setFieldValue(entity, field, cursor.getString(cursor.getColumnIndex(columnName)));
                    } else if (!clazz.isAssignableFrom(Boolean.TYPE) && !clazz.isAssignableFrom(Boolean.class)) {
                        if (!clazz.isAssignableFrom(Long.TYPE) && !clazz.isAssignableFrom(Long.class)) {
                            if (!clazz.isAssignableFrom(Short.TYPE) && !clazz.isAssignableFrom(Short.class)) {
                                if (!clazz.isAssignableFrom(Float.TYPE) && !clazz.isAssignableFrom(Float.class)) {
                                    // A Date field with a null formatter, or a field type none of
                                    // the branches names, such as an enum, is left unassigned.
                                    if (clazz.isAssignableFrom(Date.class) && formatter != null) {
                                        DateColumn dateColumnAnnotation = field.getAnnotation(DateColumn.class);
                                        if (dateColumnAnnotation != null) {
                                            if (dateColumnAnnotation.isDateTime()) {
                                                this.setFieldValue(entity, field, formatter.parseDateTime(cursor.getString(cursor.getColumnIndex(columnName))));
                                            } else {
                                                this.setFieldValue(entity, field, formatter.parseDate(cursor.getString(cursor.getColumnIndex(columnName))));
                                            }
                                        } else {
                                            this.setFieldValue(entity, field, formatter.parseDateTime(cursor.getString(cursor.getColumnIndex(columnName))));
                                        }
                                    }
                                } else {
                                    this.setFieldValue(entity, field, cursor.getFloat(cursor.getColumnIndex(columnName)));
                                }
                            } else {
                                this.setFieldValue(entity, field, cursor.getShort(cursor.getColumnIndex(columnName)));
                            }
                        } else {
                            this.setFieldValue(entity, field, cursor.getLong(cursor.getColumnIndex(columnName)));
                        }
                    } else {
                        // Booleans are read as integers: any value above zero is true, so 1 and 5
                        // give true while 0 and -1 give false.
                        this.setFieldValue(entity, field, cursor.getInt(cursor.getColumnIndex(columnName)) > 0);
                    }
                } else {
                    this.setFieldValue(entity, field, cursor.getInt(cursor.getColumnIndex(columnName)));
                }
            }
        }

    }
}
