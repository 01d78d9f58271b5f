/*
 * Runtime-retained annotation naming a parser class, readable through reflection.
 */
package app.parser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ParserAnnotation {
    Class parser();
}
