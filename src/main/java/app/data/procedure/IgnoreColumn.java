/*
 * Marks a field that EntityMapper.mapField skips, so it keeps whatever value construction gave it.
 */
package app.data.procedure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface IgnoreColumn {
}
