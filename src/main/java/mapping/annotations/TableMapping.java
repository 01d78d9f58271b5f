/*
 * Runtime-retained annotation that names a table, with an optional onCreated string.
 */
package mapping.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TableMapping {
    String name();
    String onCreated() default "";
}
