/*
 * Declares a runtime-visible method annotation in which method must always be given, while path
 * defaults to empty and hasBody to false.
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
public @interface HttpRequest {
    String method();

    String path() default "";
    /**
     * @return `true` if this request has body.
     */
    boolean hasBody() default false;
}
