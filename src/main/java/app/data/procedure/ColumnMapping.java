/*
 * Names the cursor column that EntityMapper.mapField reads for a field; runtime retention lets
 * reflection see it.
 */
package app.data.procedure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ColumnMapping {
    String columnName();
}
