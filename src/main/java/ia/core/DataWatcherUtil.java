package ia.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads entity data keys that the server keeps in private static fields.
 */
public final class DataWatcherUtil {
	private DataWatcherUtil() {
	}

	/**
	 * The value of the index-th static field of the given type declared in owner, in declaration
	 * order.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getFieldOfType(Class<?> owner, Class<?> type, int index) {
		int found = 0;
		for (Field field : owner.getDeclaredFields()) {
			// The post-increment compares before counting, so index 0 is the first match; the type
			// must match exactly, not by subtype.
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == type && found++ == index) {
				try {
					field.setAccessible(true);
					return (T) field.get(null);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		// Also reached for a negative index, which never equals the count.
		throw new IllegalArgumentException("No static " + type.getSimpleName() + " #" + index + " in " + owner.getName());
	}
}
