package ia.core;

/**
 * Runs a server command and captures what it answers.
 */
public interface CommandCaptureTarget {
	/**
	 * @param silent when true, the output is captured but not passed on to the console
	 */
	CommandResult run(String command, boolean silent);
}
