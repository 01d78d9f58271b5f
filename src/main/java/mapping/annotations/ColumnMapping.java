/*
 * Runtime-retained annotation that maps a column, with an optional property, an id flag and an
 * auto-generation flag.
 */
package mapping.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnMapping {
    String name();
    String property() default "";
    boolean isId() default false;
    boolean autoGen() default true;
}
