package app.data.procedure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DateColumn {
    // Date fields carrying this annotation are read with parseDate, or with parseDateTime when
    // isDateTime is set. Unannotated Date fields use parseDateTime.
    boolean isDateTime() default false;

    boolean isHaveMilisecond() default false;
}
