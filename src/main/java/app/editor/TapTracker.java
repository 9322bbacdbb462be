/*
 * A plain holder of per-pointer tap counts and of tap and release timestamps.
 */
package app.editor;

public class TapTracker {
        public int tapCount = 0;
        public int pointer = 0;
        public long lastTapTime = 0;
        public long firstTapTime = 0;
		public long lastReleaseTime = 0;
    }
