/*
 * Declares a runtime-visible parameter annotation where both members are optional: encoding
 * defaults to "binary" and value has an empty default.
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
public @interface EncodedValueParam {

    String encoding() default "binary";

    String value() default "";

}
