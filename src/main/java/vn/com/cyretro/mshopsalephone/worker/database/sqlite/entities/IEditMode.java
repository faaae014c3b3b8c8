/*
 * Field-only marker annotation with no elements, kept at runtime so reflection can detect it on
 * fields.
 */
package vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface IEditMode {
}
