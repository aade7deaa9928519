/*
 * Declares a runtime-visible method annotation with a required string array, value, and
 * allowUnsafeNonAsciiValues defaulting to false.
 */
package http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NonAsciiMethodValues {

    boolean allowUnsafeNonAsciiValues() default false;

    String[] value();

}
