package app.editor;

/**
 * Editor usage statistics, one instance for the whole run: scene loads and reloads, touches, and
 * how often a reloaded save matched the stored one.
 */
public final class EditorStats {
	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static final EditorStats instance = new EditorStats();

	public final Counters counters = new Counters();
	public final SerializeStats serializeStats = new SerializeStats();

	public static EditorStats getInstance() {
		return instance;
	}

	/**
	 * Plain public counters, starting at zero for the run; nothing in this class resets them.
	 */
	public static final class Counters {
		public int sceneCount;
		public int sceneReloads;
		public int touchDowns;
	}

	public static final class SerializeStats {
		public int matchCount;
		public int mismatchCount;
	}
}
