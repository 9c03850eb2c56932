package ia.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import lonelibs.dev.lone.fastnbt.nms.Version;

/**
 * Marks a class as the implementation of {@link #type()} for one server {@link #version()}.
 * {@link Implementations} reads it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ImplBinding {
	/**
	 * Implementations compares this with ==, so it must be the exact requested type.
	 */
	Class<?> type();

	/**
	 * With two bindings for one type and version, the class listed first wins.
	 */
	Version version();
}
