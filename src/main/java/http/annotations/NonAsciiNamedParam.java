/*
 * Declares a runtime-visible parameter annotation with a required value string and
 * allowUnsafeNonAsciiValues defaulting to false.
 */
package http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface NonAsciiNamedParam {

    boolean allowUnsafeNonAsciiValues() default false;

    String value();

}
