package axl.editor.io;

/**
 * One float value that the tween engine can animate (axl.tweens.EditorValueTween).
 */
public class DefinitionValue {

	/**
	 * Starts at 0 until it is set.
	 */
	private float value;

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
