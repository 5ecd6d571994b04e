package Utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Test helper: what a job prints to System.out.
 */
public class Captured {
	public static String out(Runnable job) {
		PrintStream old = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			job.run();
		} finally {
			System.setOut(old);
		}
		return buffer.toString();
	}
}
