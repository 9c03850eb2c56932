/*
 * Runs commands through the version-bound command sender. It checks both the captured result and
 * what reached standard output, which is swapped for an in-memory stream around each test.
 */
package ia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.craftbukkit.v1_20_R4.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

class CommandCaptureTest {
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private PrintStream stdout;

	@BeforeEach
	void captureConsole() {
		stdout = System.out;
		// Autoflush makes each println land in the buffer at once.
		System.setOut(new PrintStream(console, true));
	}

	@AfterEach
	void restoreConsole() {
		System.setOut(stdout);
	}

	/** Runs the command loud, then silent: the same result, and only the loud run reaches the console. */
	private void assertRuns(String version, String command, String output, Boolean success) {
		// Only the first player is online, so killing any other name finds no entity.
		CraftServer.start(version, "alice");
		CommandCaptureTarget sender = Implementations.create(CommandCaptureTarget.class);
		for (boolean silent : new boolean[] {false, true}) {
			// The buffer is cleared before each run, so each run's console output is checked on
			// its own.
			console.reset();
			CommandResult result = sender.run(command, silent);
			assertEquals(output, result.output);
			assertEquals(success, result.success);
			// A loud run prints the output once, followed by a line separator, and a silent run
			// prints nothing.
			assertEquals(silent ? "" : output + System.lineSeparator(), console.toString());
		}
	}

	@Versions
	void killingAnOnlinePlayerSucceeds(String version) {
		assertRuns(version, "kill alice", "Killed alice", true);
	}

	@Versions
	void killingAPlayerWhoIsNotOnlineFails(String version) {
		assertRuns(version, "kill bob", "No entity was found", false);
	}

	@Versions
	void anUnknownCommandHasAnUnknownOutcome(String version) {
		assertRuns(version, "fly", "Unknown command. Type \"/help\" for help.", null);
	}
}
