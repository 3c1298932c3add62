// Stand-in for the Android support library's annotation (not on Maven Central): the API level an element needs.
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface RequiresApi {
    // Only api() exists here. The support library's annotation also has value(), so
    // @RequiresApi(21) compiles only there.
    int api() default 1;
}
