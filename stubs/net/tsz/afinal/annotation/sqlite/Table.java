/* Stand-in for afinal's @Table annotation (net.tsz.afinal.annotation.sqlite.Table), which is not served:
 * names the SQLite table of an entity class; blank means the default name. */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name() default "";
}
