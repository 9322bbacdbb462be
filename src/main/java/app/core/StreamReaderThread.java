package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Subthread that continuously reads the standard out of a Process, as well as
 * optionally feeding text to the process as standard input.
 */
final class StreamReaderThread extends Thread {
	/** Buffer that stores all data from subprocess's standard out. */
	StringBuilder output = new StringBuilder();
	/** Process's standard in. {@code null} if no standard in provided. */
	OutputStream outputStream;
	/** Process's standard out. */
	InputStream input;
	/** Convenience PrintWriter. */
	PrintWriter writer;
	/** Whether or not there is code to feed to the process. */
	private boolean hasInput = false;
	/** Input to feed to process, or {@code null} if no standard input. */
	String inputText;

	/**
	 * Creates a new StreamReaderThread that saves the standard out of a
	 * subprocess.
	 * 
	 * @param input  Standard out of subprocess.
	 */
	StreamReaderThread(InputStream input) {
		this.input = input;
	}

	/**
	 * Creates a new StreamReaderThread that feeds text to standard in of a
	 * subprocess and saves its standard out.
	 * @param input  Standard out of subprocess.
	 * @param outputStream  Standard in of subprocess.
	 * @param INPUT  Text to feed to standard in of subprocess.
	 */
	StreamReaderThread(InputStream input, OutputStream outputStream,
	String INPUT) {
		this.input = input;
		this.outputStream = outputStream;
		// Writing stdin off the caller's thread keeps a large input from blocking the caller while the
		// child fills its output pipe.
		this.writer = new PrintWriter(outputStream);
		this.inputText = INPUT;
		// The three-argument constructor always sets hasInput, even when INPUT is null, in which
		// case println writes "null".
		hasInput = true;
	}

	/** Starts reading input. */
	@Override
	public final void run() {
		BufferedReader reader = null;
		try {
			if (hasInput) {
				// The stdin text is sent from a separate thread while output is read here, and the
				// stream is closed afterwards so a child reading to end of input can finish.
				Thread feeder = new Thread() {
					@Override
					public void run() {
						writer.println(inputText);
						writer.close();
					}
				};
				feeder.start();
			}
			reader = new BufferedReader(new InputStreamReader(input));
			String buffer;
			while ((buffer = reader.readLine()) != null) {
				// readLine drops line endings, so every line, including the last, ends with "\n"
				// in the buffer.
				output.append(buffer + "\n"); // reconstitute stripped newlines
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		finally {
			// If the reader was never created, reader is null. The resulting NullPointerException
			// is not an IOException, so it escapes this catch.
			try { reader.close(); } catch (IOException e) { }
		}
	}
}
