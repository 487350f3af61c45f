// Stand-in for the annotation loader's @Command: the method becomes the command of its name.
package org.inventivetalent.pluginannotations.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {
	/** shown as "/name usage" when fewer than min words follow the command */
	String usage() default "";

	int min() default 0;
}
