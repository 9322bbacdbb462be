/*
 * Poolable event base with no fields of its own, extended by EventTargetSwitch.
 */
package axl.actors;

import com.badlogic.gdx.utils.Pool;

public class baseClippedGameEvent extends Event implements Pool.Poolable {

    public baseClippedGameEvent() {
    }

}
