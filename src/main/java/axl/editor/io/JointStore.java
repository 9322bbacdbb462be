package axl.editor.io;

/**
 * The physics world's slow-motion value: the extra steps per second added to the Box2D step rate,
 * so each step covers less time. Zero means normal speed.
 */
public class JointStore extends DefinitionValue {

	public float getExtraStepRate() {
		// The stored value itself; nothing here clamps it.
		return getValue();
	}

	/**
	 * Back to normal speed.
	 */
	public void clear() {
		setValue(0f);
	}
}
