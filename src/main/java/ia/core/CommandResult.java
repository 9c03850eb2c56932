package ia.core;

/**
 * The last output of a command and whether it succeeded.
 */
public class CommandResult {
	public String output;
	/** Null when the outcome is unknown. */
	public Boolean success;
	public boolean silent;

	@Override
	public String toString() {
		// A null success prints as "null", the unknown outcome.
		return "CommandResult[output=" + output + ", success=" + success + ", silent=" + silent + "]";
	}
}
