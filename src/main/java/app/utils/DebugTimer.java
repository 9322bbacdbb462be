/*
 * Static stopwatch: start stores a label, the current nanoTime and a running flag, stop only
 * clears the flag, and mark and elapsedSince keep named nanoTime checkpoints in a shared map.
 */
package app.utils;

import com.badlogic.gdx.utils.ObjectMap;

public final class DebugTimer {
	private static long startTime;
	private static String label;
	static boolean running = false;
	static ObjectMap<String, Long> marks = new ObjectMap<String, Long>();

	public static void stop() {
		running = false;
	}

	public static void start(String label) {
		startTime = System.nanoTime();
		running = true;
		DebugTimer.label = label;
	}

	public static void mark(String label) {
		if(marks.containsKey(label)) {
			marks.remove(label);
			marks.put(label, System.nanoTime());
		}
		else {
			marks.put(label, System.nanoTime());
		}
	}
	public static long elapsedSince(String label) {
		if (!marks.containsKey(label)) {
			// An unknown label is stored as 0, so the first call returns the raw nanoTime value
			// rather than a real interval.
			marks.put(label, 0l);
		}
		return System.nanoTime() - marks.get(label);
	}
}
