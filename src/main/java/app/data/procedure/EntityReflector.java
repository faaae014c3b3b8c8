/*
 * Builds the string values for a stored-procedure call from an entity's fields using reflection.
 * buildParameters loads the procedure text through ProcedureLoader and walks its declared
 * parameters in order. For each parameter it finds the matching field and formats the field's
 * value: dates go through the DateFormatter chosen by DateColumn flags, booleans become "1" or
 * "0", and other values use toString. A null value or a failed lookup adds null, so the list stays
 * one entry per parameter. getEditModeValue reads the annotated mode field that
 * ProcedureExecutor.save switches on, and getEntityName supplies the entity part of generated
 * procedure names.
 */
package app.data.procedure;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode;
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.Parameter;
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.Procedure;

public class EntityReflector {
    /**
     * The field named colName, or else the one whose ColumnMapping names that column (models whose
     * properties are named apart from their columns).
     */
    private static Field findField(Class<?> type, String colName) throws NoSuchFieldException {
        // Only fields declared on the entity's own class are searched, not inherited ones. When
        // neither the plain name nor a ColumnMapping matches, the first NoSuchFieldException is
        // rethrown, and buildParameters turns it into a null entry.
        try {
            return type.getDeclaredField(colName);
        } catch (NoSuchFieldException e) {
            for (Field field : type.getDeclaredFields()) {
                ColumnMapping mapping = field.getAnnotation(ColumnMapping.class);
                if (mapping != null && mapping.columnName().equals(colName)) {
                    return field;
                }
            }
            throw e;
        }
    }

    /**
     * Returns the int held by the first field annotated with IEditMode. It returns 0 when no field
     * has that annotation, or when getInt fails because the field is not an int-compatible type;
     * the exception is logged and swallowed.
     */
    public static <T> int getEditModeValue(T entity) {
        try {
            Field[] fields = entity.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                IEditMode fieldNameAnnotation = field.getAnnotation(IEditMode.class);
                if (fieldNameAnnotation != null) {
                    field.setAccessible(true);
                    return field.getInt(entity);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static <T> List<String> buildParameters(String sql, T entity, Context context,
                                                   ProcedureLoader procedureLoader, DateFormatter dateParser) throws Exception {
        List<String> procParameters = new ArrayList<>();
        // Only the first procedure of the loaded definition is used. This call sits outside the
        // per-parameter try, so a load failure or an empty procedure list propagates to the caller
        // instead of producing nulls.
        Procedure procedure = procedureLoader.loadProcedure(sql, context).getProcedures().get(0);
        for (Parameter param : procedure.getParameters()) {
            try {
                // the parameter name without its leading prefix character is the field name
                String colName = param.getName().substring(1, param.getName().length());

                Field field = findField(entity.getClass(), colName);
                field.setAccessible(true);

                Class<?> type = field.getType();
                // isAssignableFrom is also true for a field declared as Object. Such a field
                // enters this branch, and a non-Date value in it then falls to the null entry at
                // the instanceof check.
                if (type.isAssignableFrom(Date.class)) {
                    // This exception is caught by the generic catch at the end of the loop, so a
                    // missing formatter gives null for each date parameter rather than aborting
                    // the call.
                    if (dateParser == null) {
                        throw new Exception("Ch\u01b0a kh\u1edfi t\u1ea1o parser date interface. Class IPaserDateTime");
                    }
                    Object dateObj = field.get(entity);
                    Date date = (Date) dateObj;
                    if (dateObj != null && dateObj instanceof Date) {
                        DateColumn dateColumn = field.getAnnotation(DateColumn.class);
                        if (dateColumn != null) {
                            // date time
                            if (dateColumn.isDateTime()) {
                                if (dateColumn.isHaveMilisecond()) {
                                    procParameters.add(dateParser.format(date));
                                }
                                else {
                                    procParameters.add(dateParser.formatDateTime(date));
                                }
                            }
                            // date only
                            else {
                                procParameters.add(dateParser.formatDate(date));
                            }
                        } else {
                            procParameters.add(dateParser.formatDateTime(date));
                        }
                    } else {
                        procParameters.add(null);
                    }
                } else if (type.isAssignableFrom(Boolean.class) || type.isAssignableFrom(boolean.class)) {
                    Object dateObj = field.get(entity);
                    if (dateObj != null) {
                        // The value's text is parsed, so true gives "1", and false gives "0".
                        procParameters.add((Boolean.parseBoolean(dateObj.toString()) ? 1 : 0)+"");
                    } else {
                        procParameters.add(null);
                    }
                } else {
                    // Any other type is passed as its toString text; for example, an Integer 42
                    // becomes "42".
                    Object value = field.get(entity);
                    if (value != null) {
                        procParameters.add(value.toString());
                    } else {
                        procParameters.add(null);
                    }
                }
            } catch (NoSuchFieldException e) {
                procParameters.add(null);
                e.printStackTrace();
            } catch (Exception e) {
                procParameters.add(null);
                e.printStackTrace();
            }
        }
        return procParameters;
    }


    /** The column a field stands for: its {@link ColumnMapping} name, else the field name. */
    public static String columnName(Field field) {
        ColumnMapping mapping = field.getAnnotation(ColumnMapping.class);
        return mapping != null ? mapping.columnName() : field.getName();
    }

    /**
     * A trailing "Base" is removed from the class's simple name, so CustomerBase gives Customer
     * and runEditProcedure calls Proc_InsertCustomer.
     */
    public static <T> String getEntityName(T entity) {
        String entityName = entity.getClass().getSimpleName();
        if (entityName.endsWith("Base")) {
            entityName = entityName.substring(0, entityName.length() - 4);
        }
        return entityName;
    }

}
