package app.editor;

/**
 * The editor's tool state: the tap timing of TapTracker and running counts and times from the
 * triangulator, the scene loader and mesh creation. Times are in the units DebugTimer returns.
 */
public final class ToolState extends TapTracker {
	/**
	 * These counts and times only grow here; nothing in this class resets them.
	 */
	public long deserializeTime = 0;
	public int triangulationCount = 0;
	public long triangulationTime = 0;
	public int usageCount = 0;
}
