package cyveVia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a numeric field of a component as a configurable parameter (read by
 * ConfigurationManager).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Parameter {
    String name();

    String description() default "";

    double defaultValue() default 0.;

    double minValue() default -Double.MAX_VALUE;

    double maxValue() default Double.MAX_VALUE;

    String unit() default "";
}
