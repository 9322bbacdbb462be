package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** Utility for running operating system commands. */
public final class ProcessRunner {
	/** Command that will be executed. */
	private List<String> command;
	/** Text to be sent to the program being executed. */
	private String stdinText;
	/** Thread that processes the executed program's standard output. */
	private StreamReaderThread stdoutThread;
	/** Thread that processes the executed program's standard error. */
	private StreamReaderThread stderrThread;

	/**
	 * Creates a new {@link ProcessRunner} to execute the specified command.
	 * @param command  Command that will be executed
	 */
	public ProcessRunner(List<String> command) {
		this.command = command;
		this.stdinText = null;
	}

	/**
	 * Executes the configured command.
	 * @return The exit code produced by the program being executed, or -99 if
	 * the program couldn't be executed at all.
	 */
	public final int execute()
	throws IOException, InterruptedException {
		// -99 is returned whenever the process cannot start or any throwable occurs, including an
		// interrupt while waiting.
		final int RC_CANNOT_EXEC = -99;
		int rc = RC_CANNOT_EXEC;
		try {
			System.out.println(command.toString());
			ProcessBuilder pb = new ProcessBuilder(command);
			// The return value is discarded, so stderr is not merged and is read by its own
			// thread.
			pb.redirectErrorStream();
			Process p = pb.start();
			OutputStream pStdin = p.getOutputStream();
			InputStream pStdout = p.getInputStream();
			InputStream pStderr = p.getErrorStream();
			stdoutThread = new StreamReaderThread(pStdout,pStdin,stdinText);
			stderrThread = new StreamReaderThread(pStderr);
			// Both streams are drained at the same time so the child cannot block on a full pipe
			// before waitFor returns.
			stdoutThread.start();
			stderrThread.start();
			rc = p.waitFor();
			stdoutThread.interrupt();
			stderrThread.interrupt();
			// Joining before returning means the output buffers are complete when they are read
			// through the getters.
			stdoutThread.join();
			stderrThread.join();
		}
		catch (Throwable e) {
			// failures are swallowed; the last known exit code is returned
		}
		return rc;
	}

	/**
	 * Gets all the text that the executed program wrote to its standard output.
	 */
	public final StringBuilder getOutput() {
		// If execute failed before the threads were created, this throws NullPointerException.
		return stdoutThread.output;
	}

	/**
	 * Gets all the text that the executed program wrote to its standard error.
	 */
	public final StringBuilder getErrorOutput() {
		return stderrThread.output;
	}
}
