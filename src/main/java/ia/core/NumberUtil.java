package ia.core;

/**
 * Number helpers.
 */
public final class NumberUtil {
	private NumberUtil() {
	}

	/** The number written in the given radix. */
	public static String toText(int number, int radix) {
		// A radix outside 2 to 36 falls back to 10; (-255, 16) gives "-ff".
		return Integer.toString(number, radix);
	}
}
