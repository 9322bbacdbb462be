/*
 * Poolable game event with no state of its own; handle only calls the base.
 */
package axl.actors;

import com.badlogic.gdx.utils.Pool;

public class ClippedMultiplayerEvent extends baseClippedGameEvent implements Pool.Poolable {

	@Override
	public void handle() {
		super.handle();
	}
}
