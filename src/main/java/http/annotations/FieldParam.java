/*
 * Declares a runtime-visible parameter annotation that requires a value string at each use, with
 * encoded defaulting to false.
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
public @interface FieldParam {

    boolean encoded() default false;

    String value();

}
